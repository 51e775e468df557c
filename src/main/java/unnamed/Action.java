package unnamed;

/**
 * What a Subscription of the keyed EventBus does with each object posted under its key.
 */
public interface Action<T> {
    /**
     * Called once per posted object, with that object as t.
     */
    void call(T t);
}
