// Stand-in for the iFlytek speech SDK's settings (com.iflytek.cloud.Setting), which no registry
// serves: whether logging is on (a_5, off here) and the log level (a).
package com.iflytek.cloud;

public class Setting {
    public enum LOG_LEVEL {
        all, detail, none
    }

    public static boolean a_5() {
        return false;
    }

    public static LOG_LEVEL a() {
        return LOG_LEVEL.none;
    }
}
