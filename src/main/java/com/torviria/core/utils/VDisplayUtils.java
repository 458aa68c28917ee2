package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import java.util.Locale;

/** Layout direction, orientation and split-screen side. */
public final class VDisplayUtils {
    private VDisplayUtils() {}

    public static boolean isRtl() { return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL; }
    public static boolean isRtl(Context context) { return context != null && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL; }
    public static boolean isScreenOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
    /** Docked side of a split screen; -1 when the window is not docked. */
    public static int getCurrentDockedSide(Context context) { return -1; }
}
