/*
 * Converts dp to pixels using the device's initial display density, which is read by reflection
 * and cached, and uses that conversion to pick a GridLayoutSpec tier from a window width. Margin
 * constants per tier depend on the overseas flag and, for the large tier, on whether the device
 * type is foldable. getInstance lazily creates a shared factory whose createGridSpec holds the
 * tier thresholds.
 */
package responsive.grid;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.torviria.core.utils.VReflectionUtils;

import java.lang.reflect.Method;

/**
 * 栅格系统单例工厂类。
 */
public class GridSystemFactory {
    /**
     * -1 means unread or failed. A failed read leaves it at -1, so the next dpToPx or
     * getDefaultDisplayDensity call retries the reflection.
     */
    public static int defaultDisplayDensity = -1;
    /** 单例 */
    public static volatile GridSystemFactory instance;
    // 反射Display缓存
    public static Class windowManagerGlobalClass;
    public static Method displayDensityMethod;
    public static Method windowManagerServiceMethod;

    /**
     * Falls back to the current system density unless the initial density is known and at least
     * 160. For example, an initial density of 480 gives a scale of 3.0, so 24 dp becomes 72 px;
     * Math.round settles any fractions.
     */
    public static int dpToPx(float dpValue) {
        // dp转px，优先使用设备初始密度
        float uiScale = Resources.getSystem().getDisplayMetrics().density;
        if (defaultDisplayDensity == -1) {
            initDisplayDensity();
        }
        if (defaultDisplayDensity != -1) {
            if (defaultDisplayDensity >= DisplayMetrics.DENSITY_DEFAULT) {
                uiScale = defaultDisplayDensity / (float) DisplayMetrics.DENSITY_DEFAULT;
            }
        }
        return Math.round(dpValue * uiScale);
    }

    public static class GridMediumSpacing{
        public static final int margins =  VReflectionUtils.isOverSeas() ? 26 : 24;
        /* CardStyle */
        public static final int cardMargins =  VReflectionUtils.isOverSeas() ? 22 : 20;
    }
    /**
     * Static constants are fixed when the class first loads, so the foldable and overseas checks
     * run once per process. Foldable devices reuse the medium values.
     */
    public static class GridLargeSpacing{
        public static final int margins =  isFoldable()
                ? GridMediumSpacing.margins
                : (VReflectionUtils.isOverSeas() ? 32 : 30);
        /* CardStyle */
        public static final int cardMargins =  isFoldable()
                ?  GridMediumSpacing.cardMargins
                :(VReflectionUtils.isOverSeas() ? 26 : 24);
    }
    public static class GridXLargeSpacing{
        public static final int margins =   VReflectionUtils.isOverSeas() ? 32 : 30;
        /* CardStyle */
        public static final int cardMargins =   VReflectionUtils.isOverSeas() ? 26 : 24;
    }

    public static GridSystemFactory getInstance() {
        // Double-checked locking; volatile on the field makes the published instance visible to
        // other threads.
        if (null == instance) {
            synchronized (GridSystemFactory.class) {
                if (null == instance) {
                    instance = new GridSystemFactory();
                }
            }
        }
        return instance;
    }

    /**
     * The reflected class and methods are cached in static fields after they are first found. Any
     * Throwable is logged and -1 is returned, which leaves the density unset.
     */
    public static int readDisplayDensity() {
        int value = -1;
        try {
            if (windowManagerGlobalClass == null) {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            }
            if (windowManagerServiceMethod == null) {
                windowManagerServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
            }
            windowManagerServiceMethod.setAccessible(true);
            Object invokeWindowManagerService =
                    windowManagerServiceMethod.invoke(windowManagerGlobalClass);
            if (displayDensityMethod == null) {
                // Looked up on the runtime class of the returned service object.
                displayDensityMethod = invokeWindowManagerService.getClass().getMethod("getInitialDisplayDensity", int.class);
            }
            displayDensityMethod.setAccessible(true);
            // Asks only for the default display's initial density.
            value = (Integer) displayDensityMethod.invoke(invokeWindowManagerService, Display.DEFAULT_DISPLAY);
            com.torviria.core.utils.VLogUtils.i("GridSystemFactory" , "getDefaultDisplayDensity sucess , value : " + value + ", density : " + Resources.getSystem().getDisplayMetrics().density);
        } catch (Throwable e) {
            com.torviria.core.utils.VLogUtils.i("GridSystemFactory" , "getDefaultDisplayDensity error , " + e.getMessage());
        }
        return value;
    }

    public static int getDefaultDisplayDensity() {
        if (defaultDisplayDensity == -1) {
            initDisplayDensity();
        }
        return defaultDisplayDensity;
    }

    public static boolean isFoldable() {
        // TextUtils.equals tolerates a null device type and returns false for it.
        return TextUtils.equals("foldable", ResponsiveStateUtils.getDeviceType());
    }

    public static void initDisplayDensity() {
        defaultDisplayDensity = readDisplayDensity();
    }

    /**
     * 根据窗口宽度创建对应的栅格布局规范
     *
     * @param windowWidth 窗口宽度（px）
     * @param cardStyle   是否卡片风格
     * @return 栅格布局规范
     */
    public GridLayoutSpec createGridSpec(int windowWidth, boolean cardStyle) {
        // Card style always gets the four-column medium tier, whatever the width.
        if (cardStyle) {
            return new GridLayoutSpec(windowWidth, 2, 480, 4, 8, GridMediumSpacing.margins, GridMediumSpacing.cardMargins);
        }
        // Thresholds are in dp converted to px, and every tier uses an 8 dp gutter. At scale 3,
        // 1080 px is 360 dp: past 200 dp but within 480 dp (1440 px), so it gets layout 2 with 4
        // columns. Above 920 dp the spec has 12 columns.
        if (windowWidth <= dpToPx(200)) {
            return new GridLayoutSpec(windowWidth, 1, 200, 2, 8, 8, 8);
        } else if (windowWidth <= dpToPx(480)) {
            return new GridLayoutSpec(windowWidth, 2, 480, 4, 8, GridMediumSpacing.margins, GridMediumSpacing.cardMargins);
        } else if (windowWidth <= dpToPx(920)) {
            return new GridLayoutSpec(windowWidth, 4, 920, 8, 8, GridLargeSpacing.margins, GridLargeSpacing.cardMargins);
        } else {
            return new GridLayoutSpec(windowWidth, 8, 2000, 12, 8, GridXLargeSpacing.margins, GridXLargeSpacing.cardMargins);
        }
    }
}
