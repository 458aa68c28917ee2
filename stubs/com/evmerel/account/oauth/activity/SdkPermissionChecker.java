/* Stand-in for the vendor account SDK (not served by any registry): whether the app may read the device accounts. */
package com.evmerel.account.oauth.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class SdkPermissionChecker {
    private SdkPermissionChecker() {
    }

    public static boolean check(Context context) {
        return context.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }
}
