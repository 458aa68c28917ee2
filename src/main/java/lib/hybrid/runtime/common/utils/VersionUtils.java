package lib.hybrid.runtime.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Version names of installed apps. */
public class VersionUtils {
    /** The app's version name, or null when the package is not installed. */
    public static String getVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
