package com.vivo.game.smartwindow

import android.graphics.PixelFormat
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils

/**
 * Places the window frame on screen: its layout params, moving it by the title bar and resizing it
 * by its edges (2 left, 3 right, 4 bottom).
 */
class SmartWinController(private val winManager: SmartWinServiceImpl) {
    val statusBarHeight: Int = DisplayUtils.dp2px(40f)

    /** Pages are laid out this wide (the design width) and drawn scaled to the frame. */
    val contentWidth: Int = 1080

    val isIsolateMode: Boolean = false

    val isPhonePortrait: Boolean
        get() = SmartWinUtils.isPortrait && !DeviceUtils.isPad()

    val isRtl: Boolean
        get() = winManager.getContext().resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    val layoutParams = WindowManager.LayoutParams(
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }

    private var moveStartX = 0f
    private var moveStartY = 0f
    private var paramsStartX = 0
    private var paramsStartY = 0

    /** Puts the window on the given rect, or at its default size for the orientation. */
    fun place(rect: Rect?) {
        if (rect != null) {
            layoutParams.x = rect.left
            layoutParams.y = rect.top
            layoutParams.width = rect.width()
            layoutParams.height = rect.height()
        } else {
            updateOrientation(SmartWinUtils.isPortrait)
        }
    }

    fun updateOrientation(isPortrait: Boolean) {
        val metrics = DisplayMetrics()
        SmartWinUtils.display.getRealMetrics(metrics)
        val shortSide = minOf(metrics.widthPixels, metrics.heightPixels)
        layoutParams.width = shortSide * 3 / 5
        layoutParams.height = if (isPortrait) layoutParams.width * 16 / 9 else layoutParams.width * 9 / 16
        layoutParams.x = (metrics.widthPixels - layoutParams.width) / 2
        layoutParams.y = statusBarHeight
        update()
    }

    /** Touches inside keep outside touches going to the app behind; an outside touch lets the window go. */
    fun setNotTouchable(notTouchable: Boolean) {
        val flags = if (notTouchable) {
            layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        } else {
            layoutParams.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL.inv()
        }
        if (flags != layoutParams.flags) {
            layoutParams.flags = flags
            update()
        }
    }

    fun onMoveStart(ev: MotionEvent) {
        moveStartX = ev.rawX
        moveStartY = ev.rawY
        paramsStartX = layoutParams.x
        paramsStartY = layoutParams.y
    }

    fun onTouchMoveEvent(ev: MotionEvent) {
        val dx = (ev.rawX - moveStartX).toInt()
        layoutParams.x = paramsStartX + if (isRtl) -dx else dx
        layoutParams.y = paramsStartY + (ev.rawY - moveStartY).toInt()
        update()
    }

    fun onMoveEnd(ev: MotionEvent) {
        onTouchMoveEvent(ev)
    }

    /** Start (true) and end of a resize by an edge; the size itself follows onResize. */
    fun onResizeTouch(zone: Int, start: Boolean) {
    }

    fun onResize(dx: Float, dy: Float, rawX: Float, rawY: Float, zone: Int) {
        when (zone) {
            2 -> {
                layoutParams.x += dx.toInt()
                layoutParams.width -= dx.toInt()
            }
            3 -> layoutParams.width += dx.toInt()
            4 -> layoutParams.height += dy.toInt()
        }
        update()
    }

    private fun update() {
        if (winManager.isAttached()) {
            winManager.windowManager.updateViewLayout(winManager.frameView, layoutParams)
        }
    }
}
