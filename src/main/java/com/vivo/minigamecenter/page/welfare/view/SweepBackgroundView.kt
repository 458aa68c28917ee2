/*
 * Clips the layout and its children to a rounded rectangle covering the whole view. The corner
 * radius is 48dp, converted to pixels for the view's context.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.DisplayHelper

/**
 * 圆角
 */
class SweepBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    init {
        applyRoundOutline()
    }

    private fun applyRoundOutline() {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(
                view: View,
                outline: Outline
            ) {
                // Width and height are read each time the outline is requested, so the shape
                // follows the view's current size.
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    DisplayHelper.dipToPxForContext(context, 48f).toFloat()
                )
            }
        }
        clipToOutline = true
    }
}
