/*
 * An ImageView that clips its drawing to a rounded rectangle before the image is drawn. Radii come
 * from XML attributes at construction: one uniform radius, or, when that radius is zero, eight
 * per-corner values. onDraw builds a path from whichever set applies, clips the canvas, then lets
 * ImageView draw.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import app.resources.R.styleable as MiniWidgetsStyleables

class CornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) :
        ImageView(context, attrs, defStyleAttr) {
    private var cornerRadius = 0f
    private var leftTopX = 0f
    private var leftTopY = 0f
    private var rightTopX = 0f
    private var rightTopY = 0f
    private var rightBottomX = 0f
    private var rightBottomY = 0f
    private var leftBottomX = 0f
    private var leftBottomY = 0f
    /**
     * Holds x/y radius pairs in the order Path.addRoundRect expects (top-left, top-right,
     * bottom-right, bottom-left); null means onDraw uses cornerRadius instead.
     */
    private var cornerRadii: FloatArray? = null

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, MiniWidgetsStyleables.mini_widgets_CornerImageView)
            typedArray?.let {
                cornerRadius = it.getDimension(MiniWidgetsStyleables.mini_widgets_CornerImageView_mini_widgets_cornerRadius, 0f)
                leftTopX = it.getDimension(MiniWidgetsStyleables.mini_widgets_CornerImageView_mini_widgets_leftTopX, 0f)
                leftTopY = it.getDimension(MiniWidgetsStyleables.mini_widgets_CornerImageView_mini_widgets_leftTopY, 0f)
                rightTopX = it.getDimension(MiniWidgetsStyleables.mini_widgets_CornerImageView_mini_widgets_rightTopX, 0f)
                rightTopY = it.getDimension(MiniWidgetsStyleables.mini_widgets_CornerImageView_mini_widgets_rightTopY, 0f)
                rightBottomX = it.getDimension(MiniWidgetsStyleables.mini_widgets_CornerImageView_mini_widgets_rightBottomX, 0f)
                rightBottomY = it.getDimension(MiniWidgetsStyleables.mini_widgets_CornerImageView_mini_widgets_rightBottomY, 0f)
                leftBottomX = it.getDimension(MiniWidgetsStyleables.mini_widgets_CornerImageView_mini_widgets_leftBottomX, 0f)
                leftBottomY = it.getDimension(MiniWidgetsStyleables.mini_widgets_CornerImageView_mini_widgets_leftBottomY, 0f)
                // Per-corner values are kept only when no uniform radius is given; if all eight
                // are zero, takeIf leaves the array null.
                if (cornerRadius == 0f) {
                    cornerRadii = floatArrayOf(
                            leftTopX, leftTopY, rightTopX, rightTopY, rightBottomX, rightBottomY,
                            leftBottomX, leftBottomY
                    ).takeIf { radii -> radii.any { r -> r != 0f } }
                }
                // Recycling hands the TypedArray back, so it must follow every read above.
                it.recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val width = width
        val height = height
        // Clipping is skipped unless both sides exceed twice cornerRadius, e.g. radius 20 with
        // height 40 draws unclipped; with per-corner radii cornerRadius is zero here, so any
        // non-empty size clips.
        if (width > 2 * cornerRadius && height > 2 * cornerRadius) {
            val path = Path()
            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val radii = cornerRadii
            if (radii != null) {
                path.addRoundRect(rect, radii, Path.Direction.CCW)
            } else {
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW)
            }
            // Clipping before super.onDraw confines the image drawing to the rounded shape.
            canvas.clipPath(path)
        }
        super.onDraw(canvas)
    }

    /**
     * Sets the uniform radius in pixels, read at the next onDraw; while cornerRadii is non-null,
     * only the size check uses it.
     */
    fun setCornerWidth(cornerWidth: Int) {
        cornerRadius = cornerWidth.toFloat()
    }
}
