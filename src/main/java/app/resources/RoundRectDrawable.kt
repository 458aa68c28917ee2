/*
 * Fills its bounds with a rounded rectangle painted either with a solid color or with a shader.
 * draw tries G2CornerUtil first and, if that throws, falls back to a plain Path round rect built
 * from the bounds kept by onBoundsChange. The eight radii follow Path.addRoundRect, with an x,y
 * pair for each corner. setColor removes any shader, and setAlpha only invalidates when the alpha
 * actually changes. getOpacity always reports translucent.
 */
package app.resources

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.torviria.core.utils.G2CornerUtil

class RoundRectDrawable(
    private var color: Int = 0,
    radius: FloatArray = FloatArray(8) { 0f },
    private var shader: Shader? = null
) : Drawable() {
    companion object {
        fun createSolid(@ColorInt color: Int, radius: FloatArray): RoundRectDrawable {
            return RoundRectDrawable(color, radius)
        }

        fun createShader(shader: Shader, radius: FloatArray): RoundRectDrawable {
            return RoundRectDrawable(0, radius, shader)
        }
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val bounds = RectF()
    // A wrong-sized array throws IllegalArgumentException during construction. The array is
    // copied, so later changes to the caller's array do not affect drawing.
    private val radii: FloatArray = radius.apply {
        require(size == 8) { "Radius array must have exactly 8 values" }
    }.copyOf()


    init {
        // paint is declared above this block, so it already exists here. A shader takes priority
        // and the color is ignored.
        shader?.let { paint.shader = it } ?: run { paint.color = color }
    }

    fun setColor(@ColorInt newColor: Int) {
        if (color != newColor) {
            color = newColor
            // Both the field and the paint are cleared so the new solid color shows instead of the
            // shader.
            shader = null
            paint.setShader(null)
            paint.color = newColor
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        try {
            G2CornerUtil.canvasDrawG2RoundRectRadii(
                canvas,
                getBounds().left.toFloat(),
                getBounds().top.toFloat(),
                getBounds().right.toFloat(),
                getBounds().bottom.toFloat(),
                radii,
                paint
            )
        } catch (e: Exception) {
            // This uses the RectF from onBoundsChange, which stays empty until bounds are first
            // set.
            val path = Path().apply {
                addRoundRect(bounds, radii, Path.Direction.CW)
            }
            canvas.drawPath(path, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        if (paint.alpha != alpha) {
            paint.alpha = alpha
            invalidateSelf()
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        this.bounds.set(bounds) // 直接更新RectF，避免创建新对象
    }
}
