/*
 * Works out once per process whether the device shows a navigation bar and how tall it is, then
 * reports that height for layout. initNavigationBarState fills the shared static fields on its
 * first call from the SDK level, the manufacturer check and two system properties read through
 * SystemPropertiesUtils. getNavigationBarHeight calls it before reading those fields, so callers
 * need no set-up order. enableDisplayCutoutMode stands apart and edits an activity's window
 * parameters by reflection.
 */
package com.vivo.minigamecenter.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class NavigationBarUtils {
    /**
     * Stays 0 unless a bar was detected and the platform dimension resolved.
     */
    public static int navigationBarHeight;
    public static boolean navigationBarChecked;
    public static boolean hasNavigationBar;

    public static int getNavigationBarHeight(Context context) {
        int notchHeight = 0;
        initNavigationBarState(context);
        // Returns the height only when the gesture check is true and a bar was found; otherwise 0.
        if (isGestureNavigationOn(context) && hasNavigationBar) {
            notchHeight = navigationBarHeight;
        }
        return notchHeight;
    }

    /**
     * 是否手势导航
     */
    public static boolean isGestureNavigationOn(Context context) {
        boolean isGestureNavigationOn = false;
        try {
            // A missing setting reads as the default 0, so it counts as true here; a failed lookup
            // leaves false.
            if (android.provider.Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) == 0) {
                isGestureNavigationOn = true;
            }
        } catch (Exception e) {
        }
        return isGestureNavigationOn;
    }

    public static boolean isVivoVirtualKeysEnabled() {
        String mainKeys = SystemPropertiesUtils.get("qemu.hw.mainkeys.vivo");
        // SystemPropertiesUtils.get yields an empty string when reflection fails, so an unreadable
        // property counts as enabled here.
        return TextUtils.isEmpty(mainKeys) || "1".equals(mainKeys);
    }

    public static boolean isAospVirtualKeysEnabled() {
        // The second property decides only when the first is set to something other than 1, and
        // then it must read exactly 0.
        if (isVivoVirtualKeysEnabled()) {
            return false;
        } else {
            String mainKeys = SystemPropertiesUtils.get("qemu.hw.mainkeys");
            return !TextUtils.isEmpty(mainKeys) && "0".equals(mainKeys);
        }
    }

    public static boolean initNavigationBarState(Context context) {
        if (navigationBarChecked) {
            return hasNavigationBar;
        }
        // Set before detection, so later calls return the cached result even if this one fails
        // partway.
        navigationBarChecked = true;
        boolean hasPermanentMenuKey = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (VivoPhoneUtils.isVivoPhone()) {
                if (isAospVirtualKeysEnabled()) {
                    hasPermanentMenuKey = true;
                }
            }
        }
        hasNavigationBar = hasPermanentMenuKey;
        if (!hasPermanentMenuKey) {
            return hasNavigationBar;
        }
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // If the dimension is absent, getIdentifier gives 0 and the size lookup throws; the
            // catch leaves the height at 0 while hasNavigationBar stays true.
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * 开启刘海屏全屏显示
     */
    public static void enableDisplayCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        if (activity != null && activity.getWindow() != null) {
            try {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                Field cutoutModeField = WindowManager.LayoutParams.class.getDeclaredField("layoutInDisplayCutoutMode");
                int cutoutMode = cutoutModeField.getInt(attributes);
                if (cutoutMode == 1) {
                    return;
                }
                Field newCutoutModeField = WindowManager.LayoutParams.class.getDeclaredField("layoutInDisplayCutoutMode");
                newCutoutModeField.setInt(attributes, 1);
                // setAttributes hands the modified params back to the window so the new cutout
                // mode takes effect; when the field already holds 1, the method returns before
                // writing.
                activity.getWindow().setAttributes(attributes);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
