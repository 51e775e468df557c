package unnamed;

/**
 * One subscriber of the keyed EventBus: the objects of its type posted under its key go to its
 * action.
 */
public class Subscription<T> {
    private final Class<T> type;
    private Action<T> action;

    Subscription(Class<T> type) {
        this.type = type;
    }

    public void setAction(Action<T> action) {
        this.action = action;
    }

    /**
     * Objects of another type, and anything posted before setAction, are dropped silently.
     */
    void deliver(Object obj) {
        if (action != null && type.isInstance(obj)) {
            action.call(type.cast(obj));
        }
    }
}
