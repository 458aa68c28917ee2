/*
 * Chooses a switch implementation from region, device and ROM version, and wraps ROM-version and
 * merged-ROM checks from the core utilities.
 */
package app.ui;

import android.content.Context;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;

public final class SwitchUtils {

    public static void applyMode(com.torviria.widget.components.switches.a_2 view, final int mode) {
    }

    public static void applyRomStyle(com.torviria.widget.components.switches.a_2 view, final boolean isDark) {
    }

    public static com.torviria.widget.components.switches.a_2 createSwitch(Context context, final float currentRomVersion,
            final boolean checkCompatible) {
        // The diagnostic string is built only when debug logging is on.
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vcomponents_6.0.2.2 romVersion=" + currentRomVersion + " isCompatible=" + checkCompatible + " isVivoPhone="
                    + VDeviceUtils.isVivoPhone());
        }
        // Overseas builds get c_2 before version or device are considered.
        if (VRomVersionUtils.isOverSeas()) {
            return new com.torviria.widget.components.switches.c_2();
        }
        // Compatibility holds only when the device check passes; otherwise it is forced off
        // whatever checkCompatible says.
        boolean isCompatible = !VDeviceUtils.isVivoPhone() ? false : checkCompatible;
        // Example: version 12.5 with compatibility gives b_2, while 13.0 or higher, or no
        // compatibility, falls through to c_2.
        if (currentRomVersion < 13.0f && isCompatible) {
            return new com.torviria.widget.components.switches.b_2();
        }
        return new com.torviria.widget.components.switches.c_2();
    }

    public static boolean isOverVos6(Context context) {
        return VRomVersionUtils.isGreaterThanVos6_0(context);
    }

    public static boolean isAarOverseasMergedRom(Context context) {
        return VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(context));
    }
}
