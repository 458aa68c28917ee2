/*
 * Tells whether a context's configuration is in night mode. It forwards per-view and per-canvas
 * night-mode switches to reflective calls that do nothing where the method is missing.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.view.View;

/** Night mode of the configuration, and the vendor's per-view night-mode switch. */
public final class VNightModeUtils {
    private VNightModeUtils() {}

    public static boolean isNightMode(Context context) {
        // Only the night bits of uiMode are compared, so "undefined" counts as day. A null context
        // gives false.
        return context != null && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
    public static void setNightMode(View view, int mode) { VReflectionUtils.setNightMode(view, mode); }
    public static void setCanvasNightMode(Canvas canvas, int mode) { VReflectionUtils.setCanvasNightMode(canvas, mode); }
}
