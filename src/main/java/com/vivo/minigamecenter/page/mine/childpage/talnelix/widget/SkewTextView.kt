/*
 * Draws its text slanted by setting a negative horizontal skew on the paint before each normal
 * TextView draw, so every draw pass is skewed.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SkewTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        paint.textSkewX = -0.16f
        canvas.save()
        super.onDraw(canvas)
        canvas.restore()
    }
}
