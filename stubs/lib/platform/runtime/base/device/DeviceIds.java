// Stand-in for the device-identity SDK: no storage-chip id is given out here (an empty string).
package lib.platform.runtime.base.device;

public final class DeviceIds {
    private DeviceIds() {
    }

    public static String getEmmcId() {
        return "";
    }
}
