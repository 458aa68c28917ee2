package squircle

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** The squircle corners of the widget prompts' buttons. */
object ViewUtils {
    /** Clips the view to a capsule: corners of half its shorter side. */
    fun View.setSquircleRadius() {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, minOf(view.width, view.height) / 2f)
            }
        }
        clipToOutline = true
    }
}
