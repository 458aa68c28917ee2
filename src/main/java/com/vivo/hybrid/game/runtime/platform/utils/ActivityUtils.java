package com.vivo.hybrid.game.runtime.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Facts about the apps that start games. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isSystemPackage(Context context, String pkg) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app that started the activity (for a result), or null. */
    public static String getCallingPackage(Activity activity) {
        return activity.getCallingPackage();
    }
}
