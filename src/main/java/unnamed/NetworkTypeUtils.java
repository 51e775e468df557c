/*
 * Checks connectivity through ConnectivityManager; each method treats a null context as offline.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTypeUtils {
    // Test network connectivity
    // Requires <Permission android:name="android.permission.ACCESS_NETWORK_STATE" />
    public static boolean isNetworkAvailable(Context context) {

        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager =
            (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        return info != null;
    }

    /**
     * Returns "mobile", "wifi" or "none", checking mobile first, so when both links are up or
     * connecting the result is "mobile".
     */
    public static String getNetworkType(Context context) {
        String type = "none";
        if (context == null) {
            return type;
        }

        ConnectivityManager manager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager
            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Connecting counts as well as connected here, so a link still coming up already yields a
        // type.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return "mobile";
        }

        networkInfo = manager
            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device without a Wi-Fi interface gets null here and reports "none".
        if (networkInfo == null) {
            return type;
        }

        if (networkInfo.isConnectedOrConnecting()) {
            return "wifi";
        }
        return type;
    }

    /**
     * True only when the active network exists and reports itself fully connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * True when the active network is a connected Wi-Fi link.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return false;
    }
}
