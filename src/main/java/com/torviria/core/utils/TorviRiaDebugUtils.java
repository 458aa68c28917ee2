package com.torviria.core.utils;

/** Notes a kit view's component version in the debug log. */
public final class TorviRiaDebugUtils {
    private TorviRiaDebugUtils() {}

    public static void setTorviRiaDebugUtils(Object view, boolean enabled, String version) { setTorviRiaDebugUtils(view, version); }

    public static void setTorviRiaDebugUtils(Object view, String version) {
        VLogUtils.d("TorviRiaDebugUtils", VStringUtils.getObjectSimpleName(view) + " version " + version);
    }
}
