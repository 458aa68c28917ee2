package com.torviria.core.utils;

import android.content.Context;

/**
 * ROM style version that the kit picks its looks by. This build runs on plain Android, which reports
 * no vendor ROM: it takes the domestic style of ROM 15 (OS 5), whose resources the app ships.
 */
public final class VRomVersionUtils {
    public static final float DEFAULT_ROM_VERSION = 15.0f;

    private VRomVersionUtils() {}

    public static float getCurrentRomVersion() { return DEFAULT_ROM_VERSION; }
    public static float getMergedRomVersion(Context context) { return getCurrentRomVersion(); }
    public static boolean isOverSeas() { return VReflectionUtils.isOverSeas(); }
    public static boolean isAarOverSeas() { return VDeviceUtils.isAarOverSeas(); }
    public static boolean isDomesticStyle(Context context) { return !isOverSeas(); }
    public static boolean isDomesticStyle15(Context context) { return isDomesticStyle(context) && getMergedRomVersion(context) >= 15.0f; }
    public static boolean isDomesticStyle16(Context context) { return isDomesticStyle(context) && getMergedRomVersion(context) >= 16.0f; }
    /** Overseas OS X matches ROM 10 + X. */
    public static boolean isGreaterThanVosX_0(Context context, float vos) { return getMergedRomVersion(context) >= 10.0f + vos; }
    public static boolean isGreaterThanVos5_0(Context context) { return isGreaterThanVosX_0(context, 5.0f); }
    public static boolean isGreaterThanVos6_0(Context context) { return isGreaterThanVosX_0(context, 6.0f); }
    public static boolean isVos6_0(Context context) { return getMergedRomVersion(context) == 16.0f; }
    public static boolean isOS4_0(float romVersion) { return romVersion >= 14.0f && romVersion < 15.0f; }
    public static boolean isRomLessThanOS5_0(float romVersion) { return romVersion < 15.0f; }
}
