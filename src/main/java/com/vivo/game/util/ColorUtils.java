/*
 * Turns color resources and hex strings into ARGB ints and replaces the alpha byte of existing
 * colors.
 */
package com.vivo.game.util;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

/**
 * @Positon com.vivo.game.util
 * @ Discription 颜色转换
 */

public final class ColorUtils {

    public static int getColorFromResource(final int colorRes) {
        return ContextCompat.getColor(AppUtils.getApp(), colorRes);
    }

    public static int parseColor(String hexString) {
        return Color.parseColor(hexString);
    }


    /**
     * Drops the first character of hexString and prefixes alpha. For example, "#FF0000" with "80"
     * parses 0x80FF0000. On failure, alpha is ignored and Color.parseColor is tried, and -1 is
     * returned if that also fails.
     */
    public static int parseColorWithAlpha(String hexString, String alpha) {
        long color;
        try {
            color = Long.parseLong(alpha + hexString.substring(1), 16);
        } catch (Exception e) {
            try {
                return Color.parseColor(hexString);
            } catch (Exception e1) {
                return -1;
            }
        }
        return (int) color;

    }

    /**
     * Maps alpha 0..1 to 0..255 with rounding, so 0.5 gives 128.
     */
    public static int applyAlpha(int colorInt, float alpha) {
        int a = (int) (alpha * 255.0f + 0.5f);
        return colorInt & 0xffffff | a << 24;
    }

    public static int withAlpha(int baseColor, int alpha) {
        return (baseColor & 0xffffff) | (alpha << 24);
    }
}
