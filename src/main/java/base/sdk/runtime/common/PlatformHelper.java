package base.sdk.runtime.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import hybrid.PlatformInfo;

/** The game platform's version: this app hosts the platform, so it is this app's version. */
public final class PlatformHelper {
    private PlatformHelper() {
    }

    public static PlatformInfo from(Context context) {
        PlatformInfo info = new PlatformInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.setVersionCode(packageInfo.versionCode);
            info.setVersionName(packageInfo.versionName);
            info.setPlatformVersion(packageInfo.versionCode);
            info.setPlatformVersionName(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // this app's own package is always found
        }
        return info;
    }
}
