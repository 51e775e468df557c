package unnamed;

import android.support.v4.app.FragmentManager;

/**
 * Fragment-manager state checks made before a transaction is committed.
 */
public class FragmentUtils {

    /** True once the manager's state is saved: a commit now would throw. */
    public static boolean isStateSaved(FragmentManager manager) {
        return manager.isStateSaved();
    }

    /** True while a transaction can be committed. */
    public static boolean isSafeToCommit(FragmentManager manager) {
        return !manager.isStateSaved() && !manager.isDestroyed();
    }

    /**
     * True once the manager is destroyed; a commit is then not possible either.
     */
    public static boolean isDestroyed(FragmentManager manager) {
        return manager.isDestroyed();
    }
}
