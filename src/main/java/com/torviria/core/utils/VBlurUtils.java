/*
 * Every blur request reports false to its listener without touching the view, and the material
 * setters do nothing. The global blur checks return false. The only state is a view-blur flag that
 * is stored and returned but read nowhere in this class.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;
import blur.BlurConfig;
import blur.BlurEffectListener;

/**
 * Material (background) blur of the kit. Plain Android offers no blur behind a view here, so every
 * request answers "not applied" and views keep their own background colours.
 */
public final class VBlurUtils {
    /**
     * Set and read through the accessors below. setBlurEffect does not consult it.
     */
    private static boolean globalViewBlurEnabled = true;

    private VBlurUtils() {}

    public static boolean isTorviRiaSupportBlur(Context context) { return false; }
    public static boolean getSystemBlurSwitchByConfig(Context context) { return false; }
    public static boolean getGlobalBlurEnabled() { return false; }
    /**
     * Both checks return false, so this is always false.
     */
    public static boolean getGlobalBlurEnabled(Context context) { return isTorviRiaSupportBlur(context) && getSystemBlurSwitchByConfig(context); }
    public static boolean getGlobalViewBlurEnabled() { return globalViewBlurEnabled; }
    public static void setGlobalViewBlurEnabled(boolean enabled) { globalViewBlurEnabled = enabled; }

    /**
     * Calls the listener once, synchronously, with false. A null listener means nothing happens.
     */
    public static void setBlurEffect(View view, int material, boolean tint, boolean blurEnabled, boolean globalTheme,
            boolean force, BlurEffectListener listener) {
        if (listener != null) listener.onBlurResult(false);
    }
    /**
     * Ignores uiMode and forwards to the base overload.
     */
    public static void setBlurEffect(View view, int material, boolean tint, boolean blurEnabled, boolean globalTheme,
            boolean force, int uiMode, BlurEffectListener listener) {
        setBlurEffect(view, material, tint, blurEnabled, globalTheme, force, listener);
    }
    /**
     * The params object and uiMode are dropped before forwarding.
     */
    public static void setBlurEffect(View view, int material, Object params, boolean tint, boolean blurEnabled,
            boolean globalTheme, boolean force, int uiMode, BlurEffectListener listener) {
        setBlurEffect(view, material, tint, blurEnabled, globalTheme, force, listener);
    }

    /**
     * The layer, params and uiMode are dropped as well.
     */
    public static void setBlurEffect(View view, int material, Object params, boolean tint, boolean blurEnabled,
            boolean globalTheme, boolean force, int uiMode, int layer, BlurEffectListener listener) {
        setBlurEffect(view, material, tint, blurEnabled, globalTheme, force, listener);
    }

    /**
     * The config is not read. Material 0 and no tint are passed, so the listener still hears
     * false.
     */
    public static void setBlurEffectCustomized(View view, BlurConfig config, boolean blurEnabled, boolean globalTheme,
            boolean force, BlurEffectListener listener) {
        setBlurEffect(view, 0, false, blurEnabled, globalTheme, force, listener);
    }

    /** Alpha of a view's blur material; with no material, nothing to change. */
    public static void setMaterialAlpha(View view, float alpha) {}
    /**
     * These setters are empty, since no material is ever applied.
     */
    public static void clearMaterial(View view) {}
    public static void setMaterialGroupId(View view, int groupId) {}
    public static void setMaterialForceUpdateBg(View view, boolean force) {}
}
