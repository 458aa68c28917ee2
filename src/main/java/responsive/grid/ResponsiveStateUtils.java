package responsive.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * Works out the ResponsiveState of an activity or context: pad when the smallest width is at least
 * 600 dp, split status in multi-window mode, and a grid of 4, 8 or 12 columns for windows under
 * 600 dp, under 840 dp and wider.
 */
public final class ResponsiveStateUtils {
    private ResponsiveStateUtils() {}

    public static ResponsiveState getResponsiveState(Activity activity) { return activity == null ? null : fromActivity(activity); }
    public static ResponsiveState getResponsiveState(Context context) {
        Activity activity = getActivity(context);
        return activity != null ? fromActivity(activity) : context == null ? null : fromContext(context);
    }
    public static Activity getActivity(Context context) { return VViewUtils.getActivityFromContext(context); }
    public static Window getWindow(Context context) { Activity activity = getActivity(context); return activity == null ? null : activity.getWindow(); }
    /** The window status (see ResponsiveState) of the activity that shows window; 1 without one. */
    public static int getWindowStatus(Window window, Activity activity) { return activity == null ? 1 : fromActivity(activity).windowStatus; }

    public static ResponsiveState fromActivity(Activity activity) {
        ResponsiveState state = fromContext(activity);
        if (activity.isInMultiWindowMode()) {
            state.windowStatus = state.orientation == Configuration.ORIENTATION_LANDSCAPE ? 64 : 4;
            state.flags = 256;
        }
        return state;
    }

    public static ResponsiveState fromContext(Context context) {
        ResponsiveState state = new ResponsiveState();
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        state.orientation = config.orientation;
        state.configuration = config;
        state.owner = context;
        state.deviceType = config.smallestScreenWidthDp >= 600 ? 2 : 1;
        state.layoutType = state.deviceType == 2 ? 2 : 0;
        state.windowWidth = dm.widthPixels;
        state.windowHeight = dm.heightPixels;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) state.display = wm.getDefaultDisplay();
        int widthDp = Math.round(dm.widthPixels / dm.density);
        int columns = widthDp < 600 ? 4 : widthDp < 840 ? 8 : 12;
        int margins = widthDp < 600 ? 24 : widthDp < 840 ? 32 : 40;
        state.gridLayout = new GridLayoutSpec(dm.widthPixels, columns == 4 ? 1 : columns == 8 ? 2 : 8, dm.widthPixels,
                columns, 8, margins, margins - 4);
        return state;
    }

    /** Device kind name: tablet, foldable or phone. */
    public static String getDeviceType() { return VDeviceUtils.isPad() ? "tablet" : VDeviceUtils.isFold() ? "foldable" : "phone"; }

    public static boolean isMultiWindow(int windowStatus) { return windowStatus != 1 && windowStatus != 16 && windowStatus != 256; }
    public static boolean isFreeWindowMode(Activity activity) { return activity != null && activity.isInMultiWindowMode() && !VDeviceUtils.isPad(); }
    /** Window modes that responsive layouts leave alone (floating windows). */
    /** A window that no activity owns (a floating or service window) takes no responsive layout. */
    public static boolean isExcludedWindow(Object owner) { return !(owner instanceof Activity); }
    public static int getOrientation(Configuration config) { return config == null ? 0 : config.orientation; }
    /** Window type: 2 for a tablet-sized window (600 dp and wider), else 1. */
    public static int getWindowType(Configuration config) { return config != null && config.smallestScreenWidthDp >= 600 ? 2 : 1; }
    public static boolean isExcludedMode(int windowMode) { return windowMode == 2 || windowMode == 5; }
    /** State flags (ResponsiveState.flags) without the responsive bits 0xf0 take no responsive layout. */
    public static boolean isExcludedState(int flags) { return (flags & 0xf0) == 0; }
    /** Windows side by side for a window status: 2 in a left-right split (32, 64, 128), else 1. */
    public static int getGridColumns(int windowStatus) { return windowStatus == 32 || windowStatus == 64 || windowStatus == 128 ? 2 : 1; }

    /** Window width in dp, from which getScreenSize reads the size class. */
    public static int getWidthRange(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.round(dm.widthPixels / dm.density);
    }

    /** Size class of a window: 128 (small) below 480dp, else 32 (medium). */
    public static int getScreenSize(int widthDp, Activity activity) { return widthDp < 480 ? 128 : 32; }
    /** The activity's size class (getScreenSize), read afresh; 0 without an activity. */
    public static int getScreenStatus(Activity activity, boolean fresh) { return activity == null ? 0 : getScreenSize(getWidthRange(activity), activity); }
}
