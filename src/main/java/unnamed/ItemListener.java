package unnamed;

import android.content.Context;

/**
 * A list row's listener; BaseHolder is a row that binds one item of type T with it.
 */
public interface ItemListener {

    abstract class BaseHolder<T> {
        /**
         * Called for each row with the listener that receives its events.
         */
        public abstract void bind(T item, ItemListener listener, Context context, int itemPosition);
    }
}
