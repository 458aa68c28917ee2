// Stand-in for the engine's battery-report setting: the engine here reports the level as the quick-app
// API's 0–1 fraction, not a percentage.
package shared.hybrid.framework.engine.util;

public final class BatteryUtils {
    private BatteryUtils() {
    }

    public static boolean isPercentScale() {
        return false;
    }
}
