package cn.garretix.sightplus.general.utils;

import android.util.Log;

/**
 * Where screens report what happened and the exceptions they caught.
 */
public class Stats {
    private static final String TAG = "Stats";

    public static void track(String msg) {
        // A null message is logged as "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void track(String tag, String msg) {
        // Every entry goes under the one tag "Stats", with the caller's tag written into the text.
        Log.i(TAG, tag + ": " + msg);
    }

    public static void handleException(Throwable tr) {
        Log.e(TAG, "handled exception", tr);
    }
}
