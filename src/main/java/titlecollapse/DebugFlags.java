package titlecollapse;

import com.torviria.core.utils.VLogUtils;

/** Debug switch of the title collapse: on with the kit's debug logging. */
public final class DebugFlags {
    public static boolean DEBUG = VLogUtils.sIsDebugOn;

    private DebugFlags() {}

    // Members the menu items call.
    /** Makes pivot (view coordinates) and its gravity the point that the item's view scales about. */
    public static void applyPivot(collapsing.CollapsingItem item, float[] pivot, int gravity) {
        item.setPivot(pivot, gravity);
    }
}
