/*
 * Shares one lazily created Observable; post, postFlag and notifyUpdate each mark it changed and
 * notify observers with their argument.
 */
package unnamed;

import java.util.Observable;

public class EventBus2 extends Observable {

    private volatile static EventBus2 instance;
    /** The app's main event bus, which UnityCallHelper registers its handlers on. */
    public static de.greenrobot.event.EventBus bus = EventBusHolder.mainBus;

    private EventBus2() {
    }

    public static EventBus2 getInstance() {
        // Double-checked locking: volatile lets the unlocked check see a finished instance, and
        // the locked recheck stops two threads each creating one.
        if (instance == null) {
            synchronized (EventBus2.class) {
                if (instance == null) {
                    instance = new EventBus2();
                }
            }
        }
        return instance;
    }

    public void post(Object arg) {
        // Needed because Observable.notifyObservers skips observers unless the changed flag is
        // set; notifying clears it again.
        this.setChanged();
        notifyObservers(arg);
    }


    public void postFlag(boolean flag) {
        this.setChanged();
        if (flag) {
            notifyObservers(true);
        } else {
            notifyObservers(false);

        }
    }

    public void notifyUpdate(Object o) {
        this.setChanged();
        notifyObservers(o);
    }
}
