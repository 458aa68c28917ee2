/*
 * Reports the display's width and height in pixels through the application's WindowManager. The
 * plain getters use Display.getSize, which gives the area available to apps and can leave out
 * system decorations such as a navigation bar. The Real getters use getRealSize, which gives the
 * full physical display. Each call reads the display again, so the values follow rotation.
 */
package com.vivo.game.util

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object ScreenSizeUtils {

    /**
     * 获取屏幕高度
     */
    @JvmStatic
    fun getScreenHeight(): Int {
        // -1 is what callers get when the window service is not a WindowManager, so check for it
        // before using the result as a size.
        var screenHeightPixels = -1
        val windowManager = AppUtils.getApp().getSystemService(Context.WINDOW_SERVICE)
        if (windowManager is WindowManager) {
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            screenHeightPixels = point.y
        }
        return screenHeightPixels
    }

    /**
     * 获取屏幕宽度
     */
    @JvmStatic
    fun getScreenWidth(): Int {
        var screenWidthPixels = -1
        val windowManager = AppUtils.getApp().getSystemService(Context.WINDOW_SERVICE)
        if (windowManager is WindowManager) {
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            screenWidthPixels = point.x
        }
        return screenWidthPixels
    }

    /**
     * 获取真实的屏幕高度
     */
    @JvmStatic
    fun getRealScreenHeight(): Int {
        var screenHeightPixels = -1
        val windowManager = AppUtils.getApp().getSystemService(Context.WINDOW_SERVICE)
        if (windowManager is WindowManager) {
            val point = Point()
            windowManager.defaultDisplay.getRealSize(point)
            screenHeightPixels = point.y
        }
        return screenHeightPixels
    }

    /**
     * 获取真实的屏幕宽度
     */
    @JvmStatic
    fun getRealScreenWidth(): Int {
        var screenWidthPixels = -1
        val windowManager = AppUtils.getApp().getSystemService(Context.WINDOW_SERVICE)
        if (windowManager is WindowManager) {
            val point = Point()
            windowManager.defaultDisplay.getRealSize(point)
            screenWidthPixels = point.x
        }
        return screenWidthPixels
    }
}
