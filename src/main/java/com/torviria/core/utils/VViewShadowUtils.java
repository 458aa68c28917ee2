package com.torviria.core.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * Shadows of the kit's views. The light-source geometry and alpha of a view's shadow have no
 * public platform call, so those setters answer false and callers fall back to a plain elevation.
 */
public final class VViewShadowUtils {
    private VViewShadowUtils() {}

    public static boolean setViewLightSourceGeometry(View view, float x, float y, float z, float radius) { return false; }

    public static boolean setViewLightSourceAlpha(View view, float ambientAlpha, float spotAlpha) { return false; }

    public static void resetShadowDefaultColor(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineAmbientShadowColor(Color.BLACK);
            view.setOutlineSpotShadowColor(Color.BLACK);
        }
    }

    public static void setViewElevation(View view, float elevation) { view.setElevation(elevation); }
}
