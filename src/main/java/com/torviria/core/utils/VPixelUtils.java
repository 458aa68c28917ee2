/*
 * Converts between dp, sp and px. The context-free forms use the system resources' metrics, and
 * the others use the given context's.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

/** dp, sp and px conversions on the display metrics. */
public final class VPixelUtils {
    private VPixelUtils() {}

    /**
     * Rounds to the nearest pixel: 10.4 dp at density 2.75 is 28.6, giving 29.
     */
    public static int dp2Px(float dp) { return Math.round(dp * Resources.getSystem().getDisplayMetrics().density); }
    public static int dp2Px(Context context, float dp) { return Math.round(dp * context.getResources().getDisplayMetrics().density); }
    public static float px2dp(float px) { return px / Resources.getSystem().getDisplayMetrics().density; }
    public static float sp2px(Context context, float sp) { return sp * context.getResources().getDisplayMetrics().scaledDensity; }
    public static float px2sp(Context context, float px) { return px / context.getResources().getDisplayMetrics().scaledDensity; }
}
