/*
 * Caches screen width, height and density from the application's display metrics. They load when
 * the object is first used, and load again on access while the value still holds its -1 sentinel
 * after a failed load.
 */
package app.util5

import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.base.BaseApplication

object ScreenUtils {

    private var screenWidth: Int = -1
    private var screenHeight: Int = -1

    var density: Float = -1f
        get() {
            if (field == -1f) {
                loadScreenMetrics()
            }
            return field
        }

    var densityDpi: Int = -1

    var aspectRatio3_6 = 3.6f
    var aspectRatio3_3 = 3.3f
    var aspectRatio3_0 = 3.0f
    var aspectRatio2_8125 = 2.8125f
    var aspectRatio2_625 = 2.625f

    init {
        loadScreenMetrics()
    }

    fun getScreenHeight(): Int {
        // Both getters test only screenWidth, because loadScreenMetrics sets width and height
        // together.
        if (screenWidth == -1) {
            loadScreenMetrics()
        }
        return screenHeight
    }

    fun getScreenWidth(): Int {
        if (screenWidth == -1) {
            loadScreenMetrics()
        }
        return screenWidth
    }

    fun loadScreenMetrics() {
        try {
            // A null context makes !! throw; the catch logs it and leaves every value at -1, so
            // later getter calls retry.
            val displayMetrics = BaseApplication.getAppContext()!!.resources.displayMetrics
            screenWidth = displayMetrics.widthPixels
            screenHeight = displayMetrics.heightPixels
            densityDpi = displayMetrics.densityDpi
            density = displayMetrics.density
            VLog.i("AppUtils", "mScreenWidth = $screenWidth, mScreenHeight = $screenHeight")
            VLog.i("AppUtils", "mScreenDensityDpi = $densityDpi, mScreenDensity = $density")
            // 保证宽度取较短的一边
            val width = screenWidth
            val height = screenHeight
            // Landscape 2400x1080 becomes width 1080, height 2400, so the width is always the
            // shorter side.
            if (width > height) {
                screenWidth = height
                screenHeight = width
            }
        } catch (e: Exception) {
            VLog.w("AppUtils", "application: getResources failed, e = $e")
        }
    }
}
