/*
 * Makes an activity's status bar transparent with the layout drawn underneath it, choosing light
 * or dark status bar icons. For the dark variant it also sizes a placeholder view to the status
 * bar height, which is read from the system dimension resource. Both setters do nothing below
 * Android M or when given a null activity.
 */
package com.vivo.hybrid.game.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Class to manage the theme
 */
public class GameThemeUtils {

    /**
     * Looks up the framework's status_bar_height dimension by name. getIdentifier returns 0 when
     * the name is absent, so the result then stays 0 rather than throwing.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 设置状态栏透明，文字颜色为白色
     * @param activity
     */
    public static void setStatusBarWhiteText(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window w = activity.getWindow();
            View decorView = w.getDecorView();
            // setSystemUiVisibility replaces every earlier flag. Leaving out the light-status-bar
            // flag keeps light icons, and LAYOUT_FULLSCREEN lets content extend under the bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // The alpha byte is 0, so the bar is fully transparent whatever the colour bits are.
            w.setStatusBarColor(0x00FFFFFF);
        }
    }

    /**
     * 设置状态栏透明，文字颜色为黑色，并将指定控件的高度设为状态栏高度
     * @param activity
     */
    public static void setStatusBarBlackText(Activity activity, int resId) {
        if (activity != null && resId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window w = activity.getWindow();
            View decorView = w.getDecorView();
            View statusBarMaskView = activity.findViewById(resId);
            // Returns before touching the window, so a missing view or missing layout params
            // leaves the status bar unchanged.
            if (statusBarMaskView == null || statusBarMaskView.getLayoutParams() == null) {
                return;
            }
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(Color.TRANSPARENT);
            // Gives the placeholder the bar's height, so content below it starts beneath the
            // transparent bar instead of behind it; the height is 0 when the dimension was not
            // found.
            statusBarMaskView.getLayoutParams().height = getStatusBarHeight(activity);
        }
    }

}
