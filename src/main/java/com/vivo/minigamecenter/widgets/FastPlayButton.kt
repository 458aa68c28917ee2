/*
 * A text button that sizes its compound drawables before handing them to the superclass. The sizes
 * are stored in dp and turned into pixels with the display density each time drawables are set.
 * isStandardButton is open and returns true here.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.vivo.minigamecenter.reslibs.MiniGameTextView

/**
 * The "play now" text button of game items. Compound drawables get the size set through
 * setDrawableWidth/Height (dp), else their own size.
 */
open class FastPlayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MiniGameTextView(context, attrs, defStyleAttr) {
    /**
     * 0 or less means the drawable's intrinsic size is used.
     */
    private var drawableWidth = 0f
    private var drawableHeight = 0f

    open fun isStandardButton(): Boolean = true

    /**
     * Only drawables set after this call get the new width; drawables already shown keep their
     * bounds.
     */
    fun setDrawableWidth(dp: Float) { drawableWidth = dp }

    fun setDrawableHeight(dp: Float) { drawableHeight = dp }

    override fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        val density = resources.displayMetrics.density
        for (d in arrayOf(left, top, right, bottom)) {
            // For example, a width of 16 dp at density 3 gives bounds 48 px wide.
            d?.setBounds(0, 0,
                if (drawableWidth > 0) (drawableWidth * density).toInt() else d.intrinsicWidth,
                if (drawableHeight > 0) (drawableHeight * density).toInt() else d.intrinsicHeight)
        }
        super.setCompoundDrawables(left, top, right, bottom)
    }
}
