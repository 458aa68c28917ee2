/*
 * Finds which app launched an activity by calling hidden activity manager methods through
 * reflection. The static block resolves the system activity manager service once, using
 * ActivityManagerNative.getDefault up to API 25 and ActivityManager.getService after that, then
 * looks up three Method handles. A failure leaves every handle after it null, and the lookups then
 * return null. getLaunchSource first maps the launcher's uid to a package and falls back to asking
 * the manager for the launching package name.
 */
package app.util5;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.vivo.game.util.AppUtils;

import java.lang.reflect.Method;

public class LaunchSourceUtils {
   public static Object activityManager;

   public static Method getLaunchedFromPackageMethod;

   public static Method getActivityTokenMethod;

   public static Method getLaunchedFromUidMethod;

   static {
        try {
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt <= 25) {
                        activityManager = Class.forName("android.app.ActivityManagerNative").getMethod("getDefault", new Class[0]).invoke((Object) null, new Object[0]);
                } else {
                        activityManager = ActivityManager.class.getMethod("getService", new Class[0]).invoke((Object) null, new Object[0]);
                }
                // Methods are looked up on the returned service's concrete class, in order: if
                // getLaunchedFromPackage is missing, the token and uid methods stay null too.
                getLaunchedFromPackageMethod = activityManager.getClass().getMethod("getLaunchedFromPackage", new Class[]{IBinder.class});
                getActivityTokenMethod = Activity.class.getMethod("getActivityToken", new Class[0]);
                getLaunchedFromUidMethod = activityManager.getClass().getMethod("getLaunchedFromUid", new Class[]{IBinder.class});
        } catch (Exception e) {
        }
   }

    public static String getLaunchSource(Activity activity) {
        String launchFromPackageByUid = getLaunchedFromPackageByUid(activity);
        // A null or empty uid result, such as for a system uid below 10000, falls through to the
        // package-name query.
        return TextUtils.isEmpty(launchFromPackageByUid) ? getLaunchedFromPackageName(activity) : launchFromPackageByUid;
    }

    public static String getLaunchedFromPackageByUid(Activity activity) {
        if (activityManager == null || getLaunchedFromUidMethod == null || getActivityTokenMethod == null) {
            return null;
        }
        try {
            // The activity's token identifies it to the activity manager, and the launching uid is
            // unboxed from the reflective result.
            int intValue = ((Integer) getLaunchedFromUidMethod.invoke(activityManager, new Object[]{(IBinder) getActivityTokenMethod.invoke(activity, new Object[0])})).intValue();
            // uids below 10000 belong to the system, not to an installed app
            if (intValue < 10000) {
                return null;
            }
            // A uid of 10000 or above, for example 10123, is mapped to its first package by the
            // package manager.
            return getPackageNameForUid(intValue);
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String getLaunchedFromPackageName(Activity activity) {
        if (activityManager != null) {
            Method method = getLaunchedFromPackageMethod;
            if (method != null) {
                if (getActivityTokenMethod == null) {
                    return null;
                }
                try {
                    // Any reflective failure is swallowed and ends in the null return below.
                    return (String) method.invoke(activityManager, new Object[]{(IBinder) getActivityTokenMethod.invoke(activity, new Object[0])});
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    public static String getPackageNameForUid(int uid) {
        String packageName = null;
        try {
            // Apps sharing a uid give several names and only the first is used; a null or empty
            // array gives null.
            String[] packageNamesForUid = AppUtils.getApp().getPackageManager().getPackagesForUid(uid);
            if (packageNamesForUid != null && packageNamesForUid.length > 0) {
                packageName = packageNamesForUid[0];
            }
        } catch (Exception ignored) {
        }
        return packageName;
    }
}
