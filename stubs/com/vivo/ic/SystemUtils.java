/*
 * Stand-in for the vendor base library's SystemUtils (not served by any registry): answers from
 * android.os.Build, and gives no device identifiers and no vendor system properties.
 */
package com.vivo.ic;

import android.content.Context;
import android.os.Build;

public final class SystemUtils {
    private SystemUtils() {
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    public static String getNewSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isVivoPhone() {
        return false;
    }

    public static String getSystemProperties(String key, String defaultValue) {
        return defaultValue;
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getUfsid() {
        return "";
    }
}
