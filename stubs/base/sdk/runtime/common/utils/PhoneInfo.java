// Stand-in for the device-identity SDK: no device identifiers are given out here (empty strings);
// build, screen and network facts come from the system.
package base.sdk.runtime.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Identifier getters return empty strings; build display, screen pixels and lowercased active
 * network type come from Android, giving the text "null" without a network.
 */
public final class PhoneInfo {
    private PhoneInfo() {
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getOaid(Context context) {
        return "";
    }

    public static String getVaid(Context context) {
        return "";
    }

    public static String getAaid(Context context) {
        return "";
    }

    public static String getUuid(Context context) {
        return "";
    }

    public static String getBuildNumber() {
        return Build.DISPLAY;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "null" : String.valueOf(info.getTypeName()).toLowerCase();
    }
}
