/*
 * Answers connected, Wi-Fi and non-Wi-Fi questions from a NetworkInfo snapshot held in a static
 * field. The snapshot is taken when the class first loads, using GameDownloader's context. It
 * changes only when refreshNetworkInfo is called, so the checks report the state at the last
 * refresh.
 */
package com.vivo.game.download.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.game.download.GameDownloader;

public class NetworkUtils {
    public static NetworkInfo networkInfo;

    static {
        networkInfo = getNetworkInfo(GameDownloader.INSTANCE.getContext());
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            // Any Throwable yields null, which all three checks treat as not connected.
            info = cm.getActiveNetworkInfo();
        } catch (Throwable e) {
        }

        return info;
    }

    public static boolean isMobileConnected() {
        boolean result = false;

        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            // Any connected type other than Wi-Fi counts here, not only cellular.
            result = networkInfo.getType() != ConnectivityManager.TYPE_WIFI;
        }

        return result;
    }

    public static boolean isNetworkConnected() {
        boolean result = false;

        if (networkInfo != null) {
            result = networkInfo.getState() == NetworkInfo.State.CONNECTED;
        }

        return result;
    }

    public static boolean isWifiConnected() {
        boolean result = false;

        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            result = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }

        return result;
    }

    public static void refreshNetworkInfo() {
        networkInfo = getNetworkInfo(GameDownloader.INSTANCE.getContext());
    }
}
