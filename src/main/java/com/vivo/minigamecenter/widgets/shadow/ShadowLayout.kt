/*
 * A FrameLayout that paints a drop shadow behind its children and clips the children to a rounded
 * rectangle. init reads the shadow attributes and turns them into padding, so the shadow fits
 * inside the view's own bounds. onSizeChanged then turns that padding into contentRectF. Each
 * dispatchDraw paints the shadowed round rect first, then the children in a separate layer whose
 * corners are erased. contentRectF must be set by onSizeChanged before any drawing, or the notNull
 * delegate throws.
 */
package com.vivo.minigamecenter.widgets.shadow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.IntDef

import com.vivo.game.util.ColorUtils

import canvasutil.prepareForDrawing

import kotlin.properties.Delegates

import res.MiniWidgetsColors
import app.resources.R.styleable as MiniWidgetsStyleables

class ShadowLayout : FrameLayout {

    private var shadowColor = 0
    private var shadowRadius = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    private var cornerRadius = 0f
    private var shadowSides = SHADOW_SIDE_ALL
    private val shadowPaint = Paint()
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private var shadowPath = Path()
    /**
     * The inner rectangle left after padding is removed; both the shadow shape and the corner mask
     * use it.
     */
    private var contentRectF: RectF by Delegates.notNull()

    /**
     * When false, drawShadow returns early, but updatePadding still reserves the shadow space.
     */
    @SuppressLint("ResourceType")
    private var shadowEnabled = true

    /**
     * Each enabled side gets the blur radius, adjusted by the offset in that direction, and
     * disabled sides get no padding. For example, radius 10 and offsetY 4 on all sides give left
     * 10, top 6, right 10 and bottom 14. toInt truncates the fractions.
     */
    fun updatePadding() {
        val shadowSpace = shadowRadius
        val offsetX = offsetX
        val offsetY = offsetY
        var leftPadding: Int
        run {
            leftPadding =
                if (!hasShadowSide(SHADOW_SIDE_LEFT)) 0 else (shadowSpace - offsetX).toInt()
        }
        var topPadding: Int
        run {
            topPadding =
                if (!hasShadowSide(SHADOW_SIDE_TOP)) 0 else (shadowSpace - offsetY).toInt()
        }
        var rightPadding: Int
        run {
            rightPadding =
                if (!hasShadowSide(SHADOW_SIDE_RIGHT)) 0 else (offsetX + shadowSpace).toInt()
        }
        var bottomPadding: Int
        run {
            bottomPadding =
                if (!hasShadowSide(SHADOW_SIDE_BOTTOM)) 0 else (offsetY + shadowSpace).toInt()
        }
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding)

    }

    /**
     * Draws the content of the FrameLayout into a new layer, then clears the area
     * between the content bounds and its rounded corners.
     */
    fun drawWithMask(canvas: Canvas, block: (Canvas) -> Unit) {
        // Children are drawn into an offscreen layer so that CLEAR erases only their pixels, not
        // the shadow already on the canvas underneath.
        canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null)
        block.invoke(canvas)

        // With EVEN_ODD, the area covered by both the rect and the round rect cancels out, so only
        // the four corner slivers outside the rounded shape stay filled.
        shadowPath = shadowPath.apply {
            addRect(contentRectF, Path.Direction.CW)
            addRoundRect(contentRectF, cornerRadius, cornerRadius, Path.Direction.CW)
            setFillType(Path.FillType.EVEN_ODD)
        }

        shadowPaint.setXfermode(clearXfermode)
        canvas.drawPath(shadowPath, shadowPaint)
        shadowPaint.resetPaint()
        // Both add calls append to the path, so it must be emptied after each draw or the shapes
        // would pile up across frames.
        shadowPath.reset()
        canvas.restore()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The paint is reset before the shadow is drawn, so it carries the resource fill colour
        // and no leftover xfermode or shadow layer.
        canvas.prepareForDrawing()
        shadowPaint.resetPaint()
        drawShadow(canvas)
        // 重写了Layout的默认逻辑
        drawWithMask(canvas) { super.dispatchDraw(it) }
    }

    @SuppressLint("ResourceType", "AnnotateVersionCheck")
    fun drawShadow(canvas: Canvas) {
        if (!shadowEnabled) return

        canvas.save()
        shadowPaint.setShadowLayer(
            shadowRadius,
            offsetX,
            offsetY,
            shadowColor
        )
        // The round rect is filled with the paint's colour, and the shadow layer adds the blurred,
        // offset copy around it.
        canvas.drawRoundRect(contentRectF, cornerRadius, cornerRadius, shadowPaint)
        shadowPaint.resetPaint()
        canvas.restore()
    }

    constructor(context: Context) : super(context) {
        init(null)
    }

    @SuppressLint("ResourceType")
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        init(attrs)
    }

    @SuppressLint("ResourceType")
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        init(attrs)
    }

    fun init(attrs: AttributeSet?) {
        readAttributes(context, attrs)
        updatePadding()
        // setShadowLayer is applied to a round rect here, which needs software rendering on older
        // hardware-accelerated Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Attributes come only from the XML attrs, with no default style or style resource. The
        // array is recycled in finally even if a read throws.
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, MiniWidgetsStyleables.ShadowLayout, 0, 0)
        try {
            // 0x0F is SHADOW_SIDE_ALL, so the shadow falls on every side unless the attribute
            // narrows it.
            shadowSides = typedArray.getInt(MiniWidgetsStyleables.ShadowLayout_mini_sl_shadowSides, 0x0F)
            cornerRadius =
                typedArray.getDimension(
                    MiniWidgetsStyleables.ShadowLayout_mini_sl_cornerRadius,
                    0f
                )
            shadowColor = typedArray.getColor(
                MiniWidgetsStyleables.ShadowLayout_mini_sl_shadowColor,
                Color.TRANSPARENT
            )
            shadowRadius = typedArray.getDimension(
                MiniWidgetsStyleables.ShadowLayout_mini_sl_shadowRadius,
                0f
            )
            offsetX =
                typedArray.getDimension(MiniWidgetsStyleables.ShadowLayout_mini_sl_offset_x, 0f)
            offsetY =
                typedArray.getDimension(MiniWidgetsStyleables.ShadowLayout_mini_sl_offset_y, 0f)

        } finally {
            typedArray.recycle()
        }
    }

    fun hasShadowSide(@ShadowSide side: Int): Boolean {
        // OR-ing adds no new bits only when all of side's bits are already set. For example, sides
        // 0x05 (top and bottom) with LEFT 0x08 gives 0x0D, which is not 0x05, so the result is
        // false.
        return shadowSides or side == shadowSides
    }

    companion object {
        const val SHADOW_SIDE_TOP = 0x01
        const val SHADOW_SIDE_RIGHT = 0x02
        const val SHADOW_SIDE_BOTTOM = 0x04
        const val SHADOW_SIDE_LEFT = 0x08
        const val SHADOW_SIDE_ALL = 0x0f
    }

    fun Paint.resetPaint() {
        // reset clears the xfermode and shadow layer from the earlier draw, so each draw starts
        // from the same fill state.
        reset()
        setColor(ColorUtils.getColorFromResource(MiniWidgetsColors.mini_shadow_layout_bg_color))
        isAntiAlias = true
        setStyle(Paint.Style.FILL)
        strokeWidth = 0f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The rect is rebuilt only on size changes, so later padding changes show only after the
        // next resize.
        contentRectF = RectF(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (w - paddingRight).toFloat(),
            (h - paddingBottom).toFloat()
        )
    }

    /**
     * set how rounded the corners of the shadow are,
     * normally should be the same value of all children views
     * @param radius the value of radius
     */
    fun setCornerRadius(radius: Float) {
        // Only the drawing is refreshed; padding and contentRectF stay the same.
        cornerRadius = radius
        invalidate()
    }

    @IntDef(
        flag = true,
        value = [SHADOW_SIDE_LEFT, SHADOW_SIDE_TOP, SHADOW_SIDE_RIGHT, SHADOW_SIDE_BOTTOM]
    )
    @Retention(AnnotationRetention.SOURCE)
    internal annotation class ShadowSide
}
