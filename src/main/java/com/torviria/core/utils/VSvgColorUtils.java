package com.torviria.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Recolours named paths of vector drawables. The framework names the paths of a VectorDrawable
 * through its getTargetByName; where that is not reachable, the whole drawable takes the first
 * colour of the map as its tint.
 */
public final class VSvgColorUtils {
    private VSvgColorUtils() {}

    public static Drawable getVectorDrawableAfterFillColor(Drawable d, Map<String, Integer> pathColors) {
        if (d == null || pathColors == null || pathColors.isEmpty()) return d;
        Drawable m = d.mutate();
        boolean all = true;
        for (Map.Entry<String, Integer> e : pathColors.entrySet()) all &= setPathFill(m, e.getKey(), e.getValue());
        if (!all) m.setTint(pathColors.values().iterator().next());
        return m;
    }

    private static boolean setPathFill(Drawable d, String name, Integer color) {
        if (color == null) return true;
        Object target = VReflectionUtils.invokeMethod(d, "getTargetByName", new Class[]{String.class}, new Object[]{name});
        if (target == null) return false;
        Method setter = VReflectionUtils.getDeclaredMethod(target, "setFillColor", int.class);
        if (setter == null) return false;
        VReflectionUtils.invokeMethod(target, setter, color);
        d.invalidateSelf();
        return true;
    }

    /** The animated drawable recoloured by path name (each frame vector shares the paths). */
    public static Drawable getAnimVectorDrawableAfterFillColorByPathName(Drawable d, Map<String, Integer> pathColors) {
        return getVectorDrawableAfterFillColor(d, pathColors);
    }
    /** Each target's pair holds its start and end colour; the drawable's paths take the start colours. */
    public static Drawable getAnimVectorDrawableAfterFillColorByTargetName(Drawable d, Map<String, Pair<Integer, Integer>> targetColors) {
        Map<String, Integer> start = new HashMap<>();
        for (Map.Entry<String, Pair<Integer, Integer>> e : targetColors.entrySet()) start.put(e.getKey(), e.getValue().first);
        return getVectorDrawableAfterFillColor(d, start);
    }
    public static void updateAnimVectorDrawableColorByPathName(Drawable d, Map<String, Integer> pathColors, int mode) {
        getVectorDrawableAfterFillColor(d, pathColors);
    }

    /** A copy of d (its own constant state) drawn at the given alpha (0..255). */
    public static Drawable copyDrawableAndSetAlpha(Drawable d, int alpha) {
        if (d == null) return null;
        Drawable copy = d.getConstantState() != null ? d.getConstantState().newDrawable().mutate() : d.mutate();
        copy.setAlpha(alpha);
        return copy;
    }

    /** The drawable that the style styleRes gives to attribute index attrIndex of the kit's selection styleable. */
    public static Drawable getVectorDrawableByStyle(Context context, int styleRes, int attrId) {
        TypedArray a = context.obtainStyledAttributes(styleRes, new int[]{attrId});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }
    public static Drawable getAnimVectorDrawableByStyle(Context context, int styleRes, int attrId) {
        return getVectorDrawableByStyle(context, styleRes, attrId);
    }
}
