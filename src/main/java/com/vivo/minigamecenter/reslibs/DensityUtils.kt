/*
 * Defines five fixed display scale levels and reads the device's initial display density by
 * reflection on the hidden window manager service.
 */
package com.vivo.minigamecenter.reslibs

import com.vivo.ic.VLog

object DensityUtils {
    enum class DensityLevel(val scale: Float) {
        LEVEL_1(0.88F), LEVEL_2(0.94F), LEVEL_3(1.0F), LEVEL_4(1.1F), LEVEL_5(1.2F)
    }

    /**
     * 该方法需要private api(WindowManagerGlobal,IWindowManager) 可能需要调用方在调用时自行判断接口是否在blacklist
     */
    @JvmStatic
    fun getDefaultDisplayDensity(): Int {
        return try {
            val windowManagerGlobalClz = Class.forName("android.view.WindowManagerGlobal")
            val getWindowManagerServiceM =
                windowManagerGlobalClz.getMethod("getWindowManagerService")
            getWindowManagerServiceM.isAccessible = true
            val IWindowManagerService = getWindowManagerServiceM.invoke(windowManagerGlobalClz)
            val getInitialDisplayDensityM = IWindowManagerService!!.javaClass
                .getMethod("getInitialDisplayDensity", Int::class.java)
            getInitialDisplayDensityM.isAccessible = true
            // Asks for display 0, the default display; a failed lookup, null service or non-Int
            // result is caught, logged and turned into -1, so callers must treat -1 as unknown.
            val initialDisplayDensity = getInitialDisplayDensityM.invoke(IWindowManagerService, 0)
            initialDisplayDensity as Int
        } catch (e: Exception) {
            VLog.e("DensityUtils","getDefaultDisplayDensity,$e")
            -1
        }
    }

}
