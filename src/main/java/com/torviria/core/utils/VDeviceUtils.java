/*
 * Answers device-kind questions with fixed values except for a tablet check, a multi-window check,
 * a manufacturer match and a region-dependent check.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

/** Device kind checks of the UI kit: plain Android phones and tablets. */
public final class VDeviceUtils {
    private VDeviceUtils() {}

    public static boolean isPad() {
        // Reads the system configuration rather than a window's, so multi-window size does not
        // change it. A smallest width of 600dp or more counts as a pad.
        Configuration c = Resources.getSystem().getConfiguration();
        return c.smallestScreenWidthDp >= 600;
    }
    public static boolean isFold() { return false; }
    public static boolean isFlip() { return false; }
    public static boolean isFlipFold(Context context) { return false; }
    /**
     * Fold and flip are always false, so this reduces to not being a pad.
     */
    public static boolean isCommonPhone() { return !isPad() && !isFold() && !isFlip(); }
    public static boolean isAarOverSeas() { return VReflectionUtils.isOverSeas(); }
    /**
     * Needs both the region check and a version of at least 15.0. For example, 14.5 gives false.
     */
    public static boolean isAarOverSeasMergeRom(float mergedRomVersion) { return isAarOverSeas() && mergedRomVersion >= 15.0f; }
    public static boolean isVivoPhone() { return "vivo".equalsIgnoreCase(Build.MANUFACTURER); }
    public static boolean isRamLessScreen() { return false; }
    public static boolean isInMultiWindowMode(Activity activity) { return activity != null && activity.isInMultiWindowMode(); }
    /**
     * Uses the given context's metrics, which can differ from the system configuration that isPad
     * reads.
     */
    public static int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }
}
