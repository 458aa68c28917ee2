package com.torviria.core.utils;

import com.vivo.minigamecenter.core.util.SystemPropertiesUtils;

/** Reads a system property, giving the default when it is absent or unreadable. */
public final class VSystemPropertiesUtils {
    private VSystemPropertiesUtils() {}

    public static String get(String key, String def) {
        String value = SystemPropertiesUtils.getWithDefault(key, def);
        return value == null || value.isEmpty() ? def : value;
    }

    public static int get(String key, int def) {
        try { return Integer.parseInt(get(key, String.valueOf(def))); } catch (NumberFormatException e) { return def; }
    }
}
