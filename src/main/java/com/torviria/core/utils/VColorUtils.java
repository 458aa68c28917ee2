package com.torviria.core.utils;

import android.graphics.Color;

/** Colour helpers. */
public final class VColorUtils {
    private VColorUtils() {}

    /** The colour's grey (luma 0.299 R + 0.587 G + 0.114 B), alpha kept. */
    public static int getColorGray(int color) {
        int g = Math.round(0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color));
        return Color.argb(Color.alpha(color), g, g, g);
    }
}
