/*
 * Reports whether the device has a connected active network and what kind it is, using
 * ConnectivityManager; with no active network it reports not connected and type NONE.
 */
package org.ixvito.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {

    public enum Type {
        NONE,
        MOBILE,
        WIFI,
    }

    private final ConnectivityManager connectivityManager;

    public Connectivity(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) return false;

        return networkInfo.isConnected();
    }

    public Type getType() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) return Type.NONE;

        // Every non-wifi network, such as ethernet, is reported as MOBILE.
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI
               ? Type.WIFI
               : Type.MOBILE;
    }

}
