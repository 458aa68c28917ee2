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
}
