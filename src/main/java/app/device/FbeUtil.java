/*
 * Picks a storage Context under file-based encryption. While the user is still locked, callers get
 * the device-protected storage context; otherwise they get the context they passed in.
 * getFbeContext and getStorageContext both depend on isUserLocked, which asks UserManager. It
 * treats API 24 and earlier, contexts that are already device-protected, and failures as unlocked.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import util.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class FbeUtil {
    public static final ConcurrentHashMap<String, Boolean> unlockCache = new ConcurrentHashMap<>(12);
    public static final ConcurrentHashMap<String, Boolean> protectedCache = new ConcurrentHashMap<>(12);

    public FbeUtil() {
    }

    public static Context getStorageContext(Context context) {
        // The > 24 test means API 24 itself always keeps the given context, which agrees with
        // isUserLocked returning false there.
        if (Build.VERSION.SDK_INT > 24 && isUserLocked(context)) {
            context = context.createDeviceProtectedStorageContext();
        }

        return context;
    }

    public static boolean isApi24OrLater() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static Context getFbeContext(Context context) {
        return isApi24OrLater()? getStorageContext(context): context;
    }

    public static boolean isUserLocked(Context context) {
        if (Build.VERSION.SDK_INT <= 24) {
            return false;
        } else if (context.isDeviceProtectedStorage()) {
            return false;
        } else {
            boolean isUnlocked = false;

            try {
                UserManager m = context.getSystemService(UserManager.class);
                if (m != null && m.isUserUnlocked()) {
                    isUnlocked = true;
                }
            } catch (Throwable e) {
                if (Logger.enabled) {
                    Logger.errorWithThrowable("FBEUtil","isUnlock Exception:", e);
                } else {
                    Logger.error("FBEUtil","isUnlock Exception:" + e.getMessage());
                }
                return false;
            }
            return !isUnlocked;
        }
    }
}
