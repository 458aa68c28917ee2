/*
 * Converts dp or sp to pixels from the application's display metrics, rounding by adding 0.5
 * before truncating. For example, 10dp at density 2.75 gives 28.
 */
package com.vivo.game.util;

public final class DensityUtils2 {

    public static int dp2px(final float dpValue) {
        final float scale = AppUtils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(final float spValue) {
        final float fontScale = AppUtils.getApp().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
