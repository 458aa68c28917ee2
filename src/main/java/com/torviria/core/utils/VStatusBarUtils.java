/*
 * Reads the framework's status_bar_height dimension, or falls back to 24 dp at system density when
 * that id is absent.
 */
package com.torviria.core.utils;

import android.content.Context;

/** Status bar height from the framework dimension. */
public final class VStatusBarUtils {
    private VStatusBarUtils() {}

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : VPixelUtils.dp2Px(24);
    }
}
