/*
 * Switchable wrapper around Android logging that prefixes every tag with app_template_ and drops
 * null messages; log and i forward to debug and info.
 */
package unnamed;

import android.util.Log;

public class Logger2 {
    private final static String prefix = "app_template_";
    /**
     * Starts false, so nothing is written until a caller sets it to true.
     */
    public static boolean enabled = false;

    public static void error(String tag, String msg) {
        if (enabled) {
            if (msg != null) {
                Log.e(prefix + tag, msg);
            }
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            if (msg != null) {
                Log.i(prefix + tag, msg);
            }
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            if (msg != null) {
                Log.d(prefix + tag, msg);
            }
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }
}
