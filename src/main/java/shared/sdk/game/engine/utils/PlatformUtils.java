package shared.sdk.game.engine.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** The open platform's sign-in is used where the system account app isn't installed. */
public final class PlatformUtils {
    private static final String SYSTEM_ACCOUNT_PACKAGE = "com.evmerel.account";

    private PlatformUtils() {
    }

    public static boolean isOpenPlatform(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SYSTEM_ACCOUNT_PACKAGE, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
