package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Caps text at a font level. Levels 1..7 are the font scales 0.85, 1.0, 1.15, 1.3, 1.5, 1.8 and 2.0;
 * text past a view's highest level is drawn at that level's scale.
 */
public final class VFontSizeLimitUtils {
    private static final float[] LEVEL_SCALES = {0.85f, 1.0f, 1.15f, 1.3f, 1.5f, 1.8f, 2.0f};
    /** Per view: the size before capping and the capped size that was set. */
    private static final Map<TextView, float[]> CAPPED_SIZES = new WeakHashMap<>();

    private VFontSizeLimitUtils() {}

    private static float fontScale(Context context) { return context.getResources().getConfiguration().fontScale; }

    public static int getCurFontLevel(Context context) {
        float scale = fontScale(context);
        int level = 1;
        for (int i = 0; i < LEVEL_SCALES.length; i++) if (scale >= LEVEL_SCALES[i] - 0.001f) level = i + 1;
        return level;
    }
    public static boolean isMaxDisplay(Context context, int level) { return getCurFontLevel(context) >= level; }
    /** The font scale to draw at, at most the scale of maxLevel. */
    public static float getCurrentLimitScale(Context context, int maxLevel) {
        int i = Math.max(1, Math.min(LEVEL_SCALES.length, maxLevel)) - 1;
        return Math.min(fontScale(context), LEVEL_SCALES[i]);
    }
    /** A text size (px, with the font scale in it) capped at maxLevel. */
    public static float getFontSizeIfNeeded(Context context, float sizePx, int maxLevel) {
        if (context == null || getCurFontLevel(context) <= maxLevel) return sizePx;
        return sizePx / fontScale(context) * getCurrentLimitScale(context, maxLevel);
    }
    public static int resetFontsizeIfneeded(Context context, int sizePx, int maxLevel) {
        return Math.round(getFontSizeIfNeeded(context, sizePx, maxLevel));
    }
    public static float resetFontsizeIfneeded(Context context, float sizePx, int maxLevel) {
        return getFontSizeIfNeeded(context, sizePx, maxLevel);
    }
    public static float[] getFontScales() { return LEVEL_SCALES; }
    /** Caps the view's text at maxLevel; true when its size was changed. */
    public static boolean limitFontSize(Context context, TextView view, int maxLevel) {
        if (view == null || context == null || getCurFontLevel(context) <= maxLevel) return false;
        resetFontsizeIfneeded(context, view, maxLevel);
        return true;
    }
    public static void resetFontsizeIfneeded(Context context, java.util.List<TextView> views, int maxLevel) {
        for (TextView view : views) resetFontsizeIfneeded(context, view, maxLevel);
    }
    public static void resetFontsizeIfneeded(Context context, TextView view, int maxLevel) {
        if (view == null || context == null || getCurFontLevel(context) <= maxLevel) return;
        float size = view.getTextSize();
        float[] prev = CAPPED_SIZES.get(view);
        if (prev != null && prev[1] == size) size = prev[0];
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSizeIfNeeded(context, size, maxLevel));
        CAPPED_SIZES.put(view, new float[]{size, view.getTextSize()});
    }
}
