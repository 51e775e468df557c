package rx;

/**
 * Represents an RxJava {@code Observable} value, which may be an {@code onNext} value, an {@code onError} error, or an
 * {@code onCompleted} completion value.
 *
 * @param <T> the type of the value internally represented by this Notification.
 */
public final class Notification<T> {
    private final T              value;
    private final Throwable      throwable;
    private final Kind           kind;
    /**
     * Completion carries neither value nor throwable, so one shared instance can represent it.
     */
    private static final Notification<Void> COMPLETED = new Notification<Void>(Kind.OnCompleted, null, null);

    private Notification(Kind kind, T value, Throwable throwable) {
        this.value = value;
        this.throwable = throwable;
        this.kind = kind;
    }

    /**
     * Gets the {@code Throwable} associated with an {@code onError} {@code Notification}.
     *
     * @return the Throwable of the notification, null if this is not an {@code onError} notification
     */
    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Gets the value associated with an {@code onNext} {@code Notification}.
     *
     * @return the value of the notification, null if this is not an {@code onNext} notification
     */
    public T getValue() {
        return value;
    }

    /**
     * Indicates whether this {@code Notification} has a value associated with it.
     *
     * @return a boolean value indicating whether this {@code Notification} has a value associated with it
     */
    public boolean hasValue() {
        // An onNext with a null value counts as having no value. equals and hashCode then compare
        // it by kind alone.
        return isOnNext() && value != null;
    }

    /**
     * Indicates whether this {@code Notification} has a Throwable associated with it.
     *
     * @return a boolean value indicating whether this {@code Notification} has a Throwable associated with it
     */
    public boolean hasThrowable() {
        return isOnError() && throwable != null;
    }

    /**
     * Gets the kind of notification: OnNext, OnError or OnCompleted.
     *
     * @return the kind of this notification
     */
    public Kind getKind() {
        return kind;
    }

    /**
     * Indicates whether this {@code Notification} represents an {@code onError} event.
     *
     * @return a boolean value indicating whether this {@code Notification} represents an {@code onError} event
     */
    public boolean isOnError() {
        return getKind() == Kind.OnError;
    }

    /**
     * Indicates whether this {@code Notification} represents an {@code onNext} event.
     *
     * @return a boolean value indicating whether this {@code Notification} represents an {@code onNext} event
     */
    public boolean isOnNext() {
        return getKind() == Kind.OnNext;
    }

    /** Kinds of notifications: OnNext, OnError or OnCompleted. */
    public enum Kind {
        OnNext, OnError, OnCompleted;
    }

    /**
     * @return easily access the String representation of this Notification.
     */
    @Override
    public String toString() {
        // super.toString() adds the class name and identity hash, so equal notifications still
        // print differently.
        final StringBuilder str = new StringBuilder("[").append(super.toString()).append(" ").append(getKind());

        if (hasValue()) {
            str.append(" ").append(getValue());
        }
        if (hasThrowable()) {
            str.append(" ").append(getThrowable().getMessage());
        }
        return str.append("]").toString();
    }

    /**
     * @return the hashcode of this Notification that is related to the kind of this Notification
     */
    @Override
    public int hashCode() {
        // Mixes in only the parts that equals compares. For example, a kind hash k and a value
        // hash v give k * 31 + v.
        int hash = getKind().hashCode();

        if (hasValue()) {
            hash = hash * 31 + getValue().hashCode();
        }
        if (hasThrowable()) {
            hash = hash * 31 + getThrowable().hashCode();
        }

        return hash;
    }

    /**
     * @param that other Notification to be compared to
     * @return true if {@code this} equals compared {@code that}; false otherwise
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;

        if (this == that)
            return true;

        // Exact class match, so a subclass instance is never equal.
        if (that.getClass() != getClass())
            return false;

        Notification<?> notification = (Notification<?>)that;
        if (notification.getKind() != getKind())
            return false;

        // Kinds already match, so only the parts that are present need comparing.
        if (hasValue()) {
            if (!getValue().equals(notification.getValue()))
                return false;
        }
        if (hasThrowable()) {
            if (!getThrowable().equals(notification.getThrowable()))
                return false;
        }
        // Treat two notifications without a value or throwable as equal.
        if (hasValue() || hasThrowable())
            return true;
        // Here this has neither a value nor a throwable, so the other must have neither as well.
        if (notification.hasValue() || notification.hasThrowable())
            return false;
        return true;
    }
}
