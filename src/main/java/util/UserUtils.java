package util;

import android.text.TextUtils;

public final class UserUtils {
    private UserUtils() {
    }

    /** True when the stored user id differs from the current one. */
    public static boolean isDifferentUser(String storedId, String currentId) {
        return !TextUtils.equals(storedId, currentId);
    }
}
