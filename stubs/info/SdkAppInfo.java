/* Stand-in for the vendor account SDK (not served by any registry): facts about the host app that the SDK's start fills in. */
package info;

import android.content.Context;

public final class SdkAppInfo {
    private static final SdkAppInfo INSTANCE = new SdkAppInfo();
    public Context context;
    public String packageName;
    public int versionCode;
    public String versionName;
    public boolean isDebug;
    public boolean isSystemApp;
    public String sdkVersionName;
    public int sdkVersionCode;
    public int accountSdkVersionCode;
    public int passportSdkVersion;
    public int passportSdkVersionCode;

    public static SdkAppInfo getInstance() {
        return INSTANCE;
    }

    public boolean isPassportSdkImported() {
        return passportSdkVersion > 0;
    }
}
