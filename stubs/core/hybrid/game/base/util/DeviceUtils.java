// Stand-in for the game engine's device switches (the engine is not in this build): no device turns the
// GL surface watchdog off.
package core.hybrid.game.base.util;

import android.content.Context;

public class DeviceUtils {
    public static boolean isWatchdogDisabled(Context context) {
        return false;
    }
}
