/*
 * A single-color GradientDrawable whose draw first passes the canvas to VNightModeUtils with mode
 * 0, so the given color keeps out of dark-mode recoloring.
 */
package minigame.welfare

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import com.torviria.core.utils.VNightModeUtils

class NightModeDrawable(color: Int) : GradientDrawable() {
    init {
        setColor(color)
    }

    @SuppressLint("RestrictedApi")
    override fun draw(canvas: Canvas) {
        //设置背景不跟随暗黑模式
        VNightModeUtils.setCanvasNightMode(canvas, 0)
        super.draw(canvas)
    }
}
