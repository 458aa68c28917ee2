/*
 * Reads and writes the screenBrightness field of the activity window's attributes. The changed
 * params must be passed back through setAttributes for the window to apply them.
 */
package com.vivo.hybrid.game.runtime.hapjs.common.utils;

import android.app.Activity;
import android.view.WindowManager;

/** The game window's own brightness (0–1), or BRIGHTNESS_OVERRIDE_NONE to follow the system. */
public final class BrightnessUtils {
    private BrightnessUtils() {
    }

    public static float getWindowBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public static void setWindowBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }

    /**
     * BRIGHTNESS_OVERRIDE_NONE is a negative value that hands brightness control back to the
     * system setting.
     */
    public static void resetWindowBrightness(Activity activity) {
        setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }
}
