package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

/** Navigation bar height and gesture mode from the framework settings. */
public final class VNavigationBarUtils {
    private VNavigationBarUtils() {}

    public static int getNavigationBarHeight(Context context) {
        if (context == null) return 0;
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
    public static int getNavigationBarHeightV2(Context context) { return isNavigationBarShowV2(context) ? getNavigationBarHeight(context) : 0; }
    /** Height of the gesture handle area when the bar is immersive, 16 dp. */
    public static int getNavigationBarImmersiveHeightBydp() { return VPixelUtils.dp2Px(16); }
    /** 0 = three-button navigation, otherwise gestures (framework navigation_mode). */
    public static int getGestureMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
    }
    public static boolean isNavigationBarShowV2(Context context) { return getGestureMode(context) == 0; }
    public static boolean getLauncherTaskBarShow(Context context) { return false; }
}
