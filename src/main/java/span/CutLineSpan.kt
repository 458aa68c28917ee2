package span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat

/**
 * Draws a drawable as a vertical cut line, centred in the width of the characters it covers and as
 * tall as the text.
 */
class CutLineSpan(context: Context, resId: Int) : ReplacementSpan() {
    private val drawable = ContextCompat.getDrawable(context, resId)

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        paint.measureText(text ?: "", start, end).toInt()

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val line = drawable ?: return
        val lineWidth = line.intrinsicWidth.coerceAtLeast(1)
        val left = (x + (paint.measureText(text ?: "", start, end) - lineWidth) / 2).toInt()
        val metrics = paint.fontMetricsInt
        line.setBounds(left, y + metrics.ascent, left + lineWidth, y + metrics.descent)
        line.draw(canvas)
    }
}
