/*
 * Stand-in for the vendor base library's SystemUtils (not served by any registry): device facts
 * from android.os.Build and system properties. Hardware ids (IMEI, UFS id) are not readable by an
 * app on current Android, so they are empty.
 */
package com.vivo.ic;

import android.content.Context;
import android.os.Build;

public final class SystemUtils {
    private SystemUtils() {
    }

    public static String getSystemProperties(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (ReflectiveOperationException e) {
            return def;
        }
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    public static String getNewSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getUfsid() {
        return "";
    }
}
