/*
 * Stand-in for the vendor account SDK's helpers (not served by any registry). Every capability of
 * the account app (AIDL, commands, token checks, new data names) is read from whether that app
 * (com.evmerel.account) is installed, and at which version; on this machine it is not.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

import core.AppContext;

public final class AccountUtils {
    public static final String ACCOUNT_APP = "com.evmerel.account";

    private AccountUtils() {
    }

    private static PackageInfo accountApp() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(ACCOUNT_APP, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getAccountAppVersionCode() {
        PackageInfo info = accountApp();
        return info == null ? -1 : (int) info.getLongVersionCode();
    }

    public static String getAccountAppVersionName() {
        PackageInfo info = accountApp();
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode() {
        return getAccountAppVersionCode();
    }

    private static boolean hasAccountApp() {
        return getAccountAppVersionCode() > 0;
    }

    public static boolean isNewAccountApp() {
        return hasAccountApp();
    }

    public static boolean isNewAccountVersion() {
        return hasAccountApp();
    }

    public static boolean isAidlSupported() {
        return hasAccountApp();
    }

    public static boolean isAccountSupportAIDLVerifyPassword() {
        return hasAccountApp();
    }

    public static boolean isSupportCommand() {
        return hasAccountApp();
    }

    public static boolean supportsTokenValidation() {
        return hasAccountApp();
    }

    public static boolean isTokenValid() {
        return hasAccountApp();
    }

    public static boolean isCallAllowed() {
        return hasAccountApp();
    }

    public static boolean shouldUseThreadPool() {
        return true;
    }

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isSplitSupported() {
        return true;
    }

    public static boolean isSplitScreen() {
        return false;
    }

    public static boolean needsNewTask(Activity activity) {
        return activity == null;
    }

    public static void fixLaunchIntent(Activity activity, Intent intent) {
        if (needsNewTask(activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static JSONObject mapToJson(Map<String, ?> map) {
        return new JSONObject(map);
    }

    public static JSONObject toJson(Map<String, ?> map) {
        return new JSONObject(map);
    }
}
