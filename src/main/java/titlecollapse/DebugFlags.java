package titlecollapse;

import com.torviria.core.utils.VLogUtils;

/** Debug switch of the title collapse: on with the kit's debug logging. */
public final class DebugFlags {
    public static boolean DEBUG = VLogUtils.sIsDebugOn;

    private DebugFlags() {}
}
