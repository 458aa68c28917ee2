// Stand-in for the device-identity SDK: no device id is given out here (an empty string).
package sdk.base.system.info.device;

import android.content.Context;

public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    public static String getLegacyDeviceId(Context context) {
        return "";
    }

    public static String getModernDeviceId(Context context) {
        return "";
    }
}
