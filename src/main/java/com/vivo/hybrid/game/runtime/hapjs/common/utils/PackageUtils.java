/*
 * Asks PackageManager about installed packages and reports a missing one as -1. Card detection is
 * left to GameCardUtils.
 */
package com.vivo.hybrid.game.runtime.hapjs.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Facts about game packages. */
public final class PackageUtils {
    private PackageUtils() {
    }

    /** The installed version code, or -1 when the package isn't installed. */
    public static int getVersionCode(Context context, String pkg) {
        try {
            // Flag 0 asks for no extra package details; only versionCode is read.
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        // Relies on -1 as the not-installed answer from getVersionCode.
        return getVersionCode(context, pkg) != -1;
    }

    public static boolean isCardPackage(String pkg) {
        return GameCardUtils.isGameCard(pkg);
    }
}
