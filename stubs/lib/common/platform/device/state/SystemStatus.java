// Stand-in for the system's restricted-mode state (a vendor system service): never restricted here.
package lib.common.platform.device.state;

public final class SystemStatus {
    private SystemStatus() {
    }

    public static boolean isRestricted() {
        return false;
    }
}
