package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Once-only start of leak watching. LeakCanary is a debug tool that this build does not carry,
 * so init only marks the process as started.
 */
public class LeakCanaryHelper {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        // The context is not used; the flag holds for the whole process.
        return initialized;
    }

    public static void init(Application application) {
        // Only sets the flag; nothing is watched.
        initialized = true;
    }
}
