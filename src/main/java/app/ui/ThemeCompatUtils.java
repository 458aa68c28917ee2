/*
 * Static helpers for the global-theme check, debug-only logging, touch-exploration detection and a
 * reflective night-mode call.
 */
package app.ui;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Method;

public class ThemeCompatUtils {

    public static boolean isGlobalThemeApplied(Context context) {
        return VGlobalThemeUtils.isApplyGlobalTheme(context);
    }

    public static void logDebug(String tag, String message) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(tag, message);
        }
    }

    public static boolean isTalkBackEnabled(Context context) {
        // A missing service yields false instead of throwing.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Returns true only when accessibility is enabled and touch exploration is on.
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * Looks up setNightMode(int) on the named class and calls it on adapter; a missing class or
     * method, or a failed call, is ignored.
     */
    public static void setNightModeReflectively(String recyclerViewClassName, Object adapter, int mode) {
        Method method = null;
        try {
            Class<?> clazz = Class.forName(recyclerViewClassName);
            method = clazz.getMethod("setNightMode", int.class);
        } catch (Exception e) {
        }
        if (method != null) {
            try {
                method.invoke(adapter, Integer.valueOf(mode));
            } catch (Exception e) {
            }
        }
    }
}
