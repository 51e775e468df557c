/*
 * Gates Android log output on settings read from Setting, and every method also requires
 * Setting.a_5() to be true. Debug output needs level all or detail, and error output needs any
 * level but none. The file methods and logErrorThrowable also need fileLogEnabled, which starts
 * false, but they still write through Log.d or printStackTrace.
 */
package unnamed;

import android.util.Log;

import com.iflytek.cloud.Setting;

public class SpeechLog {
    private static String defaultTag = "MscSpeechLog";
    private static boolean fileLogEnabled = false;

    /**
     * 记录调试正常日志。
     * @param tag tag标识。
     * @param msg 日志内容。
     */
    public static void debug(final String tag, final String msg) {
        if (SpeechLog.isDebugLogEnabled()) {
            Log.d(tag, msg);
        }

    }

    public static void info(final String msg) {
        // Uses the shared default tag, so it follows the same all-or-detail gate as debug.
        SpeechLog.debug(SpeechLog.defaultTag, msg);
    }

    public static void logThrowable(final Throwable e) {
        // Null is ignored here, unlike logErrorThrowable.
        if (SpeechLog.isErrorLogEnabled() && e != null) {
            e.printStackTrace();
        }

    }

    private static boolean isErrorLogEnabled() {
        return Setting.a_5() && (Setting.LOG_LEVEL.none != Setting.a());
    }
    /**
     * 记录调试异常日志。
     * @param tag 需要输出的tag。
     * @param msg 需要输出的msg。
     */
    public static void error(final String tag, final String msg) {
        if (SpeechLog.isErrorLogEnabled()) {
            Log.e(tag, msg);
        }
    }

    public static void error(final String msg) {
        // Uses the default tag under the same error-level gate.
        SpeechLog.error(SpeechLog.defaultTag, msg);
    }

    public static void logErrorThrowable(final Throwable e) {
        // Gated by the file flag, not the error level; e must not be null once the flag is on.
        if (SpeechLog.isFileLogEnabled()) {
            e.printStackTrace();
        }
    }

    /**
     * 需要打印设置所有参数并且日志等级必须为all、detail。
     */
    private static boolean isDebugLogEnabled() {
        return Setting.a_5()
                && (Setting.LOG_LEVEL.all == Setting.a() || Setting.LOG_LEVEL.detail == Setting.a());
    }

    public static void fileInfo(final String msg) {
        // Uses the default tag, so the file flag, not the log level, decides the output.
        SpeechLog.fileDebug(SpeechLog.defaultTag, msg);
    }

    public static void fileDebug(final String tag, final String msg) {
        if (SpeechLog.isFileLogEnabled()) {
            Log.d(tag, msg);
        }

    }

    private static boolean isFileLogEnabled() {
        return SpeechLog.fileLogEnabled && Setting.a_5();
    }
}
