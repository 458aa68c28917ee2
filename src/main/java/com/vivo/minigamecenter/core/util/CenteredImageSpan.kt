/*
 * Draws an image span centred vertically on the line's text, which ImageSpan with bottom alignment
 * alone does not do. getSize widens the line metrics around the font's centre so the line fits the
 * image, and draw shifts the canvas so the image's middle lands on that same centre.
 */
package com.vivo.minigamecenter.core.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * ImageSpan that always vertically centers the image on the text line.
 */
class CenteredImageSpan(drawable: Drawable): ImageSpan(drawable, ALIGN_BOTTOM) {

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val b = drawable
        val save = canvas.save()
        try {
            val fm = paint.fontMetricsInt
            // Baseline y plus descent minus half the font height is the text centre, and taking
            // off half the image height gives the image top. For example, with ascent -40, descent
            // 10, y 100 and an image 30 high: 100 + 10 - 25 - 15 = 70.
            val transY = y + fm.descent - (fm.descent - fm.ascent) / 2 -
                    (b.bounds.bottom - b.bounds.top) / 2
            canvas.translate(x, transY.toFloat())
            b.draw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int,
        end: Int, fmi: Paint.FontMetricsInt?
    ): Int {
        val d = drawable
        val rect: Rect = d.bounds
        fmi?.let {
            val fm = paint.fontMetricsInt
            val fontHeight = fm.descent - fm.ascent
            val drHeight = rect.height()
            val centerY = fm.ascent + fontHeight / 2
            it.ascent = centerY - drHeight / 2
            it.top = it.ascent
            it.descent = centerY + drHeight / 2
            it.bottom = it.descent
        }
        return rect.right
    }
}
