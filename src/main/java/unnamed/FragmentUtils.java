package unnamed;

import android.support.v4.app.FragmentManager;

import java.lang.reflect.Field;

/**
 * Fragment-manager state checks made before a transaction is committed.
 */
public class FragmentUtils {

    /**
     * True once the manager's state is saved, or while it is running transactions (a fragment's
     * onHiddenChanged inside one): executePendingTransactions now would throw.
     */
    public static boolean isStateSaved(FragmentManager manager) {
        return manager.isStateSaved() || isExecuting(manager);
    }

    private static boolean isExecuting(FragmentManager manager) {
        try {
            Field executing = manager.getClass().getDeclaredField("mExecutingActions");
            executing.setAccessible(true);
            return executing.getBoolean(manager);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** True while a transaction can be committed. */
    public static boolean isSafeToCommit(FragmentManager manager) {
        return !manager.isStateSaved() && !manager.isDestroyed();
    }

    public static boolean isDestroyed(FragmentManager manager) {
        return manager.isDestroyed();
    }
}
