// Stand-in for the system's quick-app card support check: this device has no card host.
package lib.core.framework.service.util;

import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isCardSupported(Context context) {
        return false;
    }
}
