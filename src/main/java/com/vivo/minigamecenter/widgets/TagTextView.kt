/*
 * Centers a text view's text together with its tag drawable. When a drawable is held, onLayout
 * measures the text width plus the drawable width plus padding and moves the spare width into
 * right padding. onDraw then shifts the canvas right by half of that spare width.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.vivo.minigamecenter.reslibs.MiniGameTextView

class TagTextView : MiniGameTextView {

    private var tagDrawable: Drawable? = null
    private var contentWidth = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onDraw(canvas: Canvas) {
        if (tagDrawable != null) {
            canvas.translate((width - contentWidth) / 2, 0f)
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (tagDrawable != null) {
            // Example: width 300, text 150, drawable 40 and padding 10 give 200, so the right
            // padding is 100 and onDraw shifts by 50.
            contentWidth =
                paint.measureText(text.toString()) + tagDrawable!!.intrinsicWidth + compoundDrawablePadding
            setPadding(0, 0, (width - contentWidth).toInt(), 0)
        }
    }

}
