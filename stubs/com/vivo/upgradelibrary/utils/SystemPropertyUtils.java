/* Stand-in for the vendor upgrade library (not served by any registry): reads a system property, or the default. */
package com.vivo.upgradelibrary.utils;

public final class SystemPropertyUtils {
    private SystemPropertyUtils() {
    }

    public static String get(String key, String def) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (Exception e) {
            return def;
        }
    }
}
