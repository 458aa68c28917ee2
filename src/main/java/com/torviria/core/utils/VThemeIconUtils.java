package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;

import java.util.Map;

/**
 * Theme colours and corner levels of the UI kit. The app may set a main colour and a colour list;
 * dynamic colours come from the framework's Material You palette (API 31+).
 */
public final class VThemeIconUtils {
    public static final int MY_PRIMARY = 1;
    public static final int MY_SECONDARY = 2;
    public static final int MY_TERTIARY = 3;
    public static final int MY_NEUTRAL = 4;
    public static final int MY_NEUTRAL_VARIANT = 5;
    public static final int MY_INDEX_10 = 10, MY_INDEX_20 = 20, MY_INDEX_30 = 30, MY_INDEX_40 = 40, MY_INDEX_50 = 50,
            MY_INDEX_60 = 60, MY_INDEX_70 = 70, MY_INDEX_80 = 80, MY_INDEX_90 = 90, MY_INDEX_95 = 95, MY_INDEX_99 = 99,
            MY_INDEX_100 = 100;

    /** Fillet (corner) level of the system: 0 small .. 3 large; 2 is the default. */
    public static final int DEFAULT_FILLET_LEVEL = 2;

    public static boolean themeMainColorSet;
    private static int themeMainColor;
    private static Map<String, Integer> themeColorList;
    private static boolean followSystemColor = true;
    private static boolean followSystemFillet = true;

    /** Callbacks of a view that follows the system colour. All are optional. */
    public interface ISystemColorRom14 {
        default void setMyDynamicColor() {}
        default void setMyDynamicColorNightMode() {}
        default void setSystemColorByDayModeRom14(int[] systemColors) {}
        default void setSystemColorNightModeRom14(int[] systemColors) {}
        default void setSystemColorRom13AndLess(float systemAlpha) {}
        default void setViewDefaultColor() {}
    }

    private VThemeIconUtils() {}

    public static void setThemeMainColor(int color) { themeMainColor = color; themeMainColorSet = true; }
    /** The app's colours by kit name ("torviria.button.main_color" ...), read by getThemeColor. */
    public static void setThemeColorList(Map<String, Integer> colors) { themeColorList = colors; }
    public static void setFollowSystemColor(boolean follow) { followSystemColor = follow; }
    public static boolean getFollowSystemColor() { return followSystemColor; }
    public static void setFollowSystemFillet(boolean follow) { followSystemFillet = follow; }
    public static boolean getFollowSystemFillet() { return followSystemFillet; }

    /** The app's main colour, else the theme's colorAccent. */
    public static int getThemeMainColor(Context context) {
        if (themeMainColorSet) return themeMainColor;
        TypedValue v = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorAccent, v, true)) return v.data;
        return 0xFF456FFF;
    }
    /** A named theme colour of the kit: the one the app set under that name, else the default. */
    public static int getThemeColor(Context context, String name, int defColor) { return getThemeColor(name, defColor); }
    public static int getThemeColor(String name, int defColor) {
        Integer color = themeColorList == null ? null : themeColorList.get(name);
        return color != null ? color : defColor;
    }

    /** System colour mode is the vendor's own palette, which plain Android lacks. */
    public static boolean isSystemColorModeEnable() { return false; }
    public static int getSystemPrimaryColor() { return -1; }
    public static boolean isMyDynamicColorEnable(Context context) { return Build.VERSION.SDK_INT >= 31 && followSystemColor; }
    public static boolean isNightMode(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
    /** True where every colour of the list is black or missing (no usable system colour). */
    public static boolean isBlackSystemColor(int[] colors) {
        if (colors == null) return true;
        for (int c : colors) if ((c & 0x00ffffff) != 0) return false;
        return true;
    }
    public static boolean isBlackSystemColor(int color) { return (color & 0x00ffffff) == 0; }
    /** Colour composed over white (the colour's alpha blended onto an opaque white). */
    public static int overlayColorWhite(int color) {
        float a = Color.alpha(color) / 255f;
        return Color.rgb(Math.round(Color.red(color) * a + 255 * (1 - a)), Math.round(Color.green(color) * a + 255 * (1 - a)),
                Math.round(Color.blue(color) * a + 255 * (1 - a)));
    }

    /** Material You tone: tone 100 is white, 0 black; the framework names tones by 1000 - 10 * tone. */
    public static int getMyDynamicColorByType(Context context, int type, int index) {
        if (context == null || Build.VERSION.SDK_INT < 31) return 0;
        String palette = type == MY_SECONDARY ? "accent2" : type == MY_TERTIARY ? "accent3"
                : type == MY_NEUTRAL ? "neutral1" : type == MY_NEUTRAL_VARIANT ? "neutral2" : "accent1";
        int shade = index >= 100 ? 0 : index == 99 ? 10 : index == 95 ? 50 : 1000 - 10 * index;
        int id = context.getResources().getIdentifier("system_" + palette + "_" + shade, "color", "android");
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }

    /** Tells the view which colours to take: dynamic colours where enabled, else its defaults. */
    public static void setSystemColorOS4(Context context, boolean follow, ISystemColorRom14 callback) {
        if (callback == null) return;
        if (follow && isMyDynamicColorEnable(context)) {
            if (isNightMode(context)) callback.setMyDynamicColorNightMode();
            else callback.setMyDynamicColor();
        } else {
            callback.setViewDefaultColor();
        }
    }
    public static void setSystemColorOS4(Context context, boolean follow, ISystemColorRom14 callback, int materialUiMode) {
        setSystemColorOS4(context, follow, callback);
    }

    public static int getSystemFilletLevel() { return DEFAULT_FILLET_LEVEL; }
    public static int getSystemFilletRadiusResIdByLevel(int level0, int level1, int level2, int level3) {
        switch (followSystemFillet ? getSystemFilletLevel() : DEFAULT_FILLET_LEVEL) {
            case 0: return level0;
            case 1: return level1;
            case 3: return level3;
            default: return level2;
        }
    }
    /** Corner radius (px) of a style: 100 small, 101 medium, 102 large, others the medium. */
    public static int getFilletByStyle(Context context, int style, boolean follow, int level) { return getFilletByStyle(context, style, follow); }
    public static int getFilletByStyle(Context context, int style, boolean follow) {
        int dp = style == 100 ? 8 : style == 102 ? 16 : 12;
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
