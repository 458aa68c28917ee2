/*
 * Wraps Resources lookups so that an id of 0 or -1 yields a neutral default instead of an
 * exception: 0 for numbers, null for colour lists and drawables, an empty string for text and
 * false for booleans. The overloads taking applyGlobalTheme ignore that flag. Pixel conversions
 * mostly delegate to VPixelUtils, and identifiers and resource names are resolved here as well.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import java.util.Locale;

/** Resource access of the UI kit that tolerates missing ids (0 or -1). */
public final class VResUtils {
    private VResUtils() {}

    /**
     * getIdentifier returns 0 when a name is not found, and this class returns -1 without a
     * context, so both count as absent.
     */
    public static boolean isAvailableResId(int resId) { return resId != 0 && resId != -1; }

    public static int getDimensionPixelSize(Context context, int resId) {
        return isAvailableResId(resId) ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
    /** applyGlobalTheme: the system theme may replace the dimension; plain Android has none. */
    public static int getDimensionPixelSize(Context context, int resId, boolean applyGlobalTheme) { return getDimensionPixelSize(context, resId); }
    public static int getDimensionPixelOffset(Context context, int resId) {
        return isAvailableResId(resId) ? context.getResources().getDimensionPixelOffset(resId) : 0;
    }
    public static float getDimension(Context context, int resId) {
        return isAvailableResId(resId) ? context.getResources().getDimension(resId) : 0f;
    }
    /** A dimension's raw number, without applying the display metrics. */
    public static float getDimensionNoMetrics(Context context, int resId) {
        // The raw number keeps the declared value, so a 16dp dimen gives 16 on any density. The
        // unit is dropped.
        if (!isAvailableResId(resId)) return 0f;
        TypedValue v = new TypedValue();
        context.getResources().getValue(resId, v, true);
        return getTypedValueNoMetricsValue(v);
    }
    public static float getTypedValueNoMetricsValue(TypedValue v) { return TypedValue.complexToFloat(v.data); }
    public static int getTypedValueComplexUnit(TypedValue v) { return v.getComplexUnit(); }
    public static TypedValue getDimensionTypeValue(Context context, int resId) {
        TypedValue v = new TypedValue();
        // An absent id returns a blank TypedValue, whose data is 0.
        if (isAvailableResId(resId)) context.getResources().getValue(resId, v, true);
        return v;
    }
    public static int getColor(Context context, int resId) {
        // The context's theme is passed, so theme attributes in the colour resolve.
        return isAvailableResId(resId) ? context.getResources().getColor(resId, context.getTheme()) : 0;
    }
    public static ColorStateList getColorStateList(Context context, int resId) {
        return isAvailableResId(resId) ? context.getResources().getColorStateList(resId, context.getTheme()) : null;
    }
    public static Drawable getDrawable(Context context, int resId) {
        return isAvailableResId(resId) ? context.getResources().getDrawable(resId, context.getTheme()) : null;
    }
    public static Drawable getDrawable(Context context, int resId, boolean applyGlobalTheme) { return getDrawable(context, resId); }
    public static String getString(Context context, int resId) {
        return isAvailableResId(resId) ? context.getResources().getString(resId) : "";
    }
    public static String getString(Context context, int resId, Object... formatArgs) {
        return isAvailableResId(resId) ? context.getResources().getString(resId, formatArgs) : "";
    }
    public static int getInteger(Context context, int resId) {
        return isAvailableResId(resId) ? context.getResources().getInteger(resId) : 0;
    }
    public static boolean getBoolean(Context context, int resId) {
        // An absent id gives false without touching Resources.
        return isAvailableResId(resId) && context.getResources().getBoolean(resId);
    }
    public static int getIdentifier(Context context, String name, String type) {
        // A null context skips getPackageName and returns -1 from the overload below.
        return getIdentifier(context, name, type, context == null ? null : context.getPackageName());
    }
    /** -1 (the kit's "no id") without a context, as while a view's super constructor runs. */
    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return context == null ? -1 : context.getResources().getIdentifier(name, type, pkg);
    }
    public static String getIdResNameByValue(Context context, int resId) {
        try {
            // An absent id returns the number as text, for example "-1", as does an id the
            // resources don't know.
            return isAvailableResId(resId) ? context.getResources().getResourceName(resId) : String.valueOf(resId);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(resId);
        }
    }
    public static String getIdResNameByValue(View view) { return view == null ? "null" : getIdResNameByValue(view.getContext(), view.getId()); }
    public static String getIdResEntryNameByValue(View view) {
        // A view without a usable id gives "no-id" instead of throwing.
        if (view == null || !isAvailableResId(view.getId())) return "no-id";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }
    public static int dp2Px(Context context, float dp) { return VPixelUtils.dp2Px(context, dp); }
    public static int dp2Px(float dp) { return VPixelUtils.dp2Px(dp); }
    public static float px2Dp(float px) { return VPixelUtils.px2dp(px); }
    /**
     * This divides by the context's own density: 48 px at density 3 gives 16 dp.
     */
    public static float px2Dp(Context context, float px) { return px / context.getResources().getDisplayMetrics().density; }
    /** Color with its alpha replaced by alpha (0..255). */
    public static int setAlphaComponent(int color, int alpha) { return (color & 0x00ffffff) | ((alpha & 0xff) << 24); }
    public static boolean isLanguageBurmese(Context context) {
        // Only the first locale in the list is checked, against the ISO 639-1 language code "my".
        Locale l = context.getResources().getConfiguration().getLocales().get(0);
        return l != null && "my".equals(l.getLanguage());
    }
}
