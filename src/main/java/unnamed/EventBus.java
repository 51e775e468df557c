/*
 * Keeps a list of subscriptions for each string key, and post hands an object to each subscription
 * under that key by calling its deliver on the posting thread. The map is read and changed only
 * while the bus's monitor is held. Delivery runs outside that lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A bus whose posts are addressed by key: post(key, obj) reaches only the subscriptions made
 * under that key, on the posting thread. (The greenrobot bus is EventBusHolder.mainBus.)
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    /**
     * A key's list is created by its first subscribe and stays in the map even after unsubscribe
     * has emptied it.
     */
    private final Map<String, List<Subscription<?>>> subscriptions = new HashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized <T> Subscription<T> subscribe(String key, Class<T> type) {
        Subscription<T> subscription = new Subscription<>(type);
        List<Subscription<?>> list = subscriptions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            subscriptions.put(key, list);
        }
        list.add(subscription);
        return subscription;
    }

    public synchronized void unsubscribe(String key, Subscription<?> subscription) {
        List<Subscription<?>> list = subscriptions.get(key);
        if (list != null) {
            list.remove(subscription);
        }
    }

    public void post(String key, Object obj) {
        List<Subscription<?>> list;
        synchronized (this) {
            list = subscriptions.get(key);
            if (list == null) {
                return;
            }
            // Delivery walks a copy of the list. A receiver can then subscribe or unsubscribe
            // during delivery without changing the list being walked, and the lock is not held
            // while it runs.
            list = new ArrayList<>(list);
        }
        for (Subscription<?> subscription : list) {
            subscription.deliver(obj);
        }
    }
}
