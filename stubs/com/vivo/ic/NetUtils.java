/*
 * Stand-in for the vendor base library's NetUtils (not served by any registry): reads the
 * framework's ConnectivityManager.
 */
package com.vivo.ic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetUtils {
    private NetUtils() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static int getConnectionType(Context context) {
        NetworkInfo info = active(context);
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static boolean isConnectWifi(Context context) {
        return getConnectionType(context) == ConnectivityManager.TYPE_WIFI;
    }
}
