/*
 * Reads this app's own package data through the PackageManager: package and application info, and
 * a version code cached after the first lookup. It also has name helpers that compare a name
 * against the app's package name.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import util.Logger;

public class VersionUtil {
    /**
     * Holds the version code as text after the first lookup, including "-1" when that lookup
     * failed. It is never reset and is written without synchronization.
     */
    public static String cachedVersionCode;

    /**
     * Turns a name into a dash-separated form: empty or null gives "", the app's own package name
     * gives "", and anything else has each dot replaced, so "a.b.c" becomes "a-b-c". The regex
     * escape is needed because a bare dot would match every character.
     */
    public static String toSafeName(Context context, String name) {
        if (TextUtils.isEmpty(name)) return "";
        String pkgName = context.getPackageName();
        return name.equals(pkgName) ? "" : name.replaceAll("\\.", "-");
    }

    /**
     * Returns the PackageInfo for this app with no extra flags, or null when there is no
     * PackageManager or the package is not found.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            String pkgName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) return null;
            return packageManager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (Logger.enabled) Logger.exception("VersionUtil", "getPackageInfo", e);
        }
        return null;
    }

    /**
     * GET_META_DATA fills the metaData bundle of the returned info; null comes back under the same
     * conditions as in getPackageInfo.
     */
    public static ApplicationInfo getApplicationInfo(Context context) {
        String pkgName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            return pm != null ? pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA) : null;
        } catch (PackageManager.NameNotFoundException e) {
            if (Logger.enabled) Logger.exception("VersionUtil", "getApplicationInfo", e);
        }
        return null;
    }

    public static String getPackageNameOrDefault(Context context, String packageName) {
        return !TextUtils.isEmpty(packageName) ? packageName : context.getPackageName();
    }

    public static String getVersionCode(Context context) {
        // A null context returns "-1" without touching the cache, so a later call with a context
        // can still store the real code.
        if (context == null) return "-1";
        if (null == cachedVersionCode) {
            PackageInfo pkgInfo = getPackageInfo(context);
            int versionCode = pkgInfo != null ? pkgInfo.versionCode : -1;
            cachedVersionCode = String.valueOf(versionCode);
        }
        return cachedVersionCode;
    }
}
