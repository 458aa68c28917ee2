package app.util3;

import com.torviria.core.utils.VStringUtils;

/**
 * Each helper passes one fixed bit value (2, 1, 32, 16 or 4) with the given flags to
 * VStringUtils.hasFlag.
 */
public class FlagUtils {
    public static boolean hasFlag2(int flags) {
        return VStringUtils.hasFlag(flags, 2);
    }

    public static boolean hasFlag1(int flags) {
        return VStringUtils.hasFlag(flags, 1);
    }

    public static boolean hasFlag32(int flags) {
        return VStringUtils.hasFlag(flags, 32);
    }

    public static boolean hasFlag16(int flags) {
        return VStringUtils.hasFlag(flags, 16);
    }

    public static boolean hasFlag4(int flags) {
        return VStringUtils.hasFlag(flags, 4);
    }

    /** The anchor's background colour is removed (flag 1). */
    public static boolean hasRemoveColorFlag(int flags) {
        return hasFlag1(flags);
    }

    /** The anchor's blur alpha follows the bar's (flag 2). */
    public static boolean hasBlurAlphaFlag(int flags) {
        return hasFlag2(flags);
    }

    /** The anchor takes the bar's background colour (flag 16). */
    public static boolean hasSpecolorFlag(int flags) {
        return hasFlag16(flags);
    }
}
