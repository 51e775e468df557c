package cn.garretix.sightplus.general.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.NetworkTypeUtils;

public class NetWorkUtils {
    /**
     * The application context of the last check, for getCurrentNetworkType, which is given none.
     */
    private static Context appContext;

    public static boolean isNetWorkConn(Context context) {
        if (context != null) {
            // A null context leaves the earlier one in place.
            appContext = context.getApplicationContext();
        }
        return NetworkTypeUtils.isNetworkConnected(context);
    }

    /**
     * "WiFi", "Mobile" or "None" for the active network.
     */
    public static String getCurrentNetworkType() {
        // Stays "None" until isNetWorkConn has been given a context.
        if (appContext == null) {
            return "None";
        }
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "None";
        }
        // Any connected network that is not WiFi, for example ethernet, reports "Mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WiFi" : "Mobile";
    }
}
