package com.torviria.core.utils;

import android.content.Context;

/**
 * System-wide theme resources. Plain Android has no global theme package, so the kit keeps its own
 * resources: isApplyGlobalTheme is false and a themed id falls back to the given default.
 */
public final class VGlobalThemeUtils {
    private VGlobalThemeUtils() {}

    public static boolean isApplyGlobalTheme(Context context) { return false; }

    public static int getGlobalIdentifier(Context context, String name, String type, String pkg) {
        return context == null ? 0 : context.getResources().getIdentifier(name, type, pkg);
    }
    public static int getGlobalIdentifier(Context context, int defId, boolean apply, String name, String type, String pkg) {
        if (!apply || !isApplyGlobalTheme(context)) return defId;
        int id = getGlobalIdentifier(context, name, type, pkg);
        return id != 0 ? id : defId;
    }
    public static int getGlobalIdentifier(Context context, int defId, boolean apply, String name) {
        return getGlobalIdentifier(context, defId, apply, name, "color", "vivo");
    }
}
