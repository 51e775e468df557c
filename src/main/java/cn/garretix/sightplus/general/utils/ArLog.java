/*
 * Sends app log calls either to Android's logcat or to the Stats tracker, depending on static
 * flags. Each public v/d/i/w/e overload writes through doLog to logcat only when sDebug is set and
 * the level passes sLogLevel. Otherwise, d and i forward the message and any throwable to Stats
 * only when sHuidu is set, w and e forward to Stats with no flag check, and v drops the message.
 * All state is static, so setDebug changes behaviour for every caller in the process.
 */
package cn.garretix.sightplus.general.utils;

public final class ArLog {
    /**
     * Default tag used only by the single-argument overloads; the overloads that take a tag ignore
     * it.
     */
    private static String LOG_TAG = "garretix";
    /**
     * Public and non-final, so it can be set directly as well as through setDebug; while false,
     * nothing reaches logcat.
     */
    public static boolean sDebug = false;
    /**
     * Private and never reassigned within this class, so the Stats branch of d and i stays off
     * while it keeps this value.
     */
    private static boolean sHuidu = false;

    /**
     * Minimum priority sent to logcat, compared with android.util.Log constants (VERBOSE 2 up to
     * ERROR 6). At VERBOSE every level passes: a d call checks 2 <= 3, which is true.
     */
    private static int sLogLevel = android.util.Log.VERBOSE;

    private ArLog() {
    }

    /**
     * Selector for doLog only; filtering uses the int priorities in sLogLevel instead.
     */
    enum LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR;
    }


    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean issDebug() {
        return sDebug;
    }

    /**
     * Picks the android.util.Log method for the level, and uses the overload that takes a
     * throwable only when one is given. A null message is replaced with an empty string, so it is
     * logged as an empty line rather than passed on as null.
     */
    private static void doLog(LogLevel level, String tag, String message,
            Throwable throwable) {
        if (message == null) {
            message = "";
        }
        switch (level) {
            case VERBOSE:
                if (throwable == null) {
                    android.util.Log.v(tag, message);
                } else {
                    android.util.Log.v(tag, message, throwable);
                }
                break;

            case DEBUG:
                if (throwable == null) {
                    android.util.Log.d(tag, message);
                } else {
                    android.util.Log.d(tag, message, throwable);
                }
                break;

            case INFO:
                if (throwable == null) {
                    android.util.Log.i(tag, message);
                } else {
                    android.util.Log.i(tag, message, throwable);
                }
                break;

            case WARN:
                if (throwable == null) {
                    android.util.Log.w(tag, message);
                } else {
                    android.util.Log.w(tag, message, throwable);
                }
                break;

            case ERROR:
                if (throwable == null) {
                    android.util.Log.e(tag, message);
                } else {
                    android.util.Log.e(tag, message, throwable);
                }
                break;
        }
    }

    private static void v(String msg) {
        if (sDebug && sLogLevel <= android.util.Log.VERBOSE)
            ArLog.doLog(LogLevel.VERBOSE, LOG_TAG, msg, null);
    }

    public static void v(String tag, String msg) {
        if (sDebug && sLogLevel <= android.util.Log.VERBOSE)
            ArLog.doLog(LogLevel.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (sDebug && sLogLevel <= android.util.Log.VERBOSE)
            ArLog.doLog(LogLevel.VERBOSE, tag, msg, tr);
    }


    /**
     * Unlike v, d falls back to Stats.track when logcat output is suppressed, but only if sHuidu
     * is set.
     */
    private static void d(String msg) {
        if (sDebug && sLogLevel <= android.util.Log.DEBUG)
            ArLog.doLog(LogLevel.DEBUG, LOG_TAG, msg, null);
        else
        if (sHuidu)
            Stats.track(msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug && sLogLevel <= android.util.Log.DEBUG)
            ArLog.doLog(LogLevel.DEBUG, tag, msg, null);
        else
        if (sHuidu)
            Stats.track(tag, msg);
    }

    /**
     * In the fallback, the message is tracked before the throwable is handed to
     * Stats.handleException.
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (sDebug && sLogLevel <= android.util.Log.DEBUG)
            ArLog.doLog(LogLevel.DEBUG, tag, msg, tr);
        else if (sHuidu) {
            Stats.track(tag, msg);
            Stats.handleException(tr);
        }
    }

    private static void i(String msg) {
        if (sDebug && sLogLevel <= android.util.Log.INFO)
            ArLog.doLog(LogLevel.INFO, LOG_TAG, msg, null);
        else
            if (sHuidu)
                Stats.track(msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug && sLogLevel <= android.util.Log.INFO)
            ArLog.doLog(LogLevel.INFO, tag, msg, null);
        else
            if (sHuidu)
                Stats.track(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (sDebug && sLogLevel <= android.util.Log.INFO)
            ArLog.doLog(LogLevel.INFO, tag, msg, tr);
        else
            if (sHuidu) {
            Stats.track(tag, msg);
            Stats.handleException(tr);
        }
    }

    /**
     * Warnings and errors go to Stats whenever logcat output is suppressed, without any sHuidu
     * check.
     */
    private static void w(String msg) {
        if (sDebug && sLogLevel <= android.util.Log.WARN)
            ArLog.doLog(LogLevel.WARN, LOG_TAG, msg, null);
        else
            Stats.track(msg);
    }

    public static void w(String tag, String msg) {
        if (sDebug && sLogLevel <= android.util.Log.WARN)
            ArLog.doLog(LogLevel.WARN, tag, msg, null);
        else
            Stats.track(tag, msg);
    }

    /**
     * The throwable goes to Stats.handleException as given, with no null check here.
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (sDebug && sLogLevel <= android.util.Log.WARN)
            ArLog.doLog(LogLevel.WARN, tag, msg, tr);
        else {
            Stats.track(tag, msg);
            Stats.handleException(tr);
        }
    }

    private static void e(String msg) {
        if (sDebug && sLogLevel <= android.util.Log.ERROR)
            ArLog.doLog(LogLevel.ERROR, LOG_TAG, msg, null);
        else
            Stats.track(msg);
    }

    public static void e(String tag, String msg) {
        if (sDebug && sLogLevel <= android.util.Log.ERROR)
            ArLog.doLog(LogLevel.ERROR, tag, msg, null);
        else
            Stats.track(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sDebug && sLogLevel <= android.util.Log.ERROR)
            ArLog.doLog(LogLevel.ERROR, tag, msg, tr);
        else {
            Stats.track(tag, msg);
            Stats.handleException(tr);
        }
    }
}
