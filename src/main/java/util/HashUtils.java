package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Device model and package versions for the points code's requests and bridge answers. */
public final class HashUtils {
    private HashUtils() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The installed package's version code, or -1 when it is not installed. */
    public static int getVersionCode(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getAppVersion(Context context) {
        return String.valueOf(getVersionCode(context, context.getPackageName()));
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
