package responsive.grid;

import android.content.Context;

/** Whether grid indents apply, and the window facts that GridDelegate's defaults read. */
final class GridSupportUtils {
    private GridSupportUtils() {}

    static boolean isSupported() {
        return true;
    }

    /** Split screen by default when the window is in a multi-window status. */
    static boolean isDefaultSplitScreen(Context context) {
        ResponsiveState rs = ResponsiveStateUtils.getResponsiveState(context);
        return rs != null && ResponsiveStateUtils.isMultiWindow(rs.windowStatus);
    }

    /** A small window is the size class 128 (under 480dp). */
    static boolean isSmallScreen(Context context) {
        return ResponsiveStateUtils.getScreenSize(ResponsiveStateUtils.getWidthRange(context), ResponsiveStateUtils.getActivity(context)) == 128;
    }
}
