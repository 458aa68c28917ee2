/*
 * Fills the view with a half-transparent black rounded rectangle, then erases a ring-shaped stroke
 * centered in it so whatever lies beneath shows through. Sizes start from dp defaults and may be
 * overridden by layout attributes during construction. onMeasure settles the final size and
 * computes both rectangles, and onDraw only paints them. The stroke width is copied into the
 * erasing paint once, in init.
 */
package com.vivo.apf.sdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.vivo.apf.sdk.R
import com.vivo.game.util.DensityUtils2

/**
 * A translucent rounded loading mask with a transparent ring cut out of its center
 */
class ApfLoadingMaskView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Progress bar width
     */
    private var strokeWidth = DensityUtils2.dp2px(3f).toFloat()

    /**
     * Progress bar size
     */
    private var ringSize = DensityUtils2.dp2px(29f).toFloat()

    /**
     * Default width used when the parent spec is UNSPECIFIED, or as the upper bound under AT_MOST;
     * onMeasure overwrites it with the resolved value.
     */
    private var viewWidth = DensityUtils2.dp2px(60f)

    private var viewHeight = DensityUtils2.dp2px(60f)

    /**
     * Corner radius of background
     */
    private var cornerRadius = DensityUtils2.dp2px(14f).toFloat()

    /**
     * Background mask paint
     */
    private val fillPaint = Paint()

    /**
     * Erasing paint: its CLEAR mode removes the fill pixels along the ring instead of adding
     * colour.
     */
    private val strokePaint = Paint()

    /**
     * Background mask bounds
     */
    private val boundsRect = RectF()

    /**
     * Ring progress bar bounds
     */
    private val arcBounds = RectF()

    /**
     * Attributes must be read before initPaints, because initPaints copies strokeWidth into
     * strokePaint.
     */
    init {
        readAttributes(context, attrs)
        initPaints()
    }

    /**
     * 读取声明布局的自定义属性
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // When the view is built in code without an AttributeSet, all dp defaults stay as they
        // are.
        val attributes = attrs ?: return
        val typedArray = context.theme.obtainStyledAttributes(
            attributes,
            R.styleable.ApfLoadingMaskView,
            0,
            0
        )
        strokeWidth = typedArray.getDimension(
            R.styleable.ApfLoadingMaskView_apfLoadingMaskViewProgressWidth, strokeWidth
        )
        ringSize = typedArray.getDimension(
            R.styleable.ApfLoadingMaskView_apfLoadingMaskViewProgressSize, ringSize
        )
        cornerRadius = typedArray.getDimension(
            R.styleable.ApfLoadingMaskView_apfLoadingCornerRadius, cornerRadius
        )
        typedArray.recycle()
    }

    private fun initPaints() {
        // The software layer gives the view its own offscreen bitmap, so the CLEAR stroke erases
        // only the fill this view drew.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        fillPaint.apply {
            isAntiAlias = true
            // Alpha 0x80 is about 50% opacity.
            color = Color.argb(0x80, 0, 0, 0)
            style = Paint.Style.FILL
        }
        strokePaint.apply {
            isAntiAlias = true
            color = Color.TRANSPARENT
            style = Paint.Style.STROKE
            strokeWidth = this@ApfLoadingMaskView.strokeWidth
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The fill must come first, because the ring can only clear pixels that are already drawn.
        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, fillPaint)
        canvas.drawArc(arcBounds, 0f, 360f, false, strokePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = measureSize(widthMeasureSpec, viewWidth)
        viewHeight = measureSize(heightMeasureSpec, viewHeight)
        boundsRect.set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val cx = viewWidth * 0.5f
        val cy = viewHeight * 0.5f
        // The arc is inset by half the stroke, since a stroke is centred on its path; the ring's
        // outer diameter therefore equals ringSize. Example with 60 px, ringSize 29 and stroke 3:
        // centre 30, bounds 17..43, and the stroke covers 15.5..44.5, which spans 29.
        arcBounds.set(
            cx - (ringSize / 2) + strokeWidth / 2,
            cy - (ringSize / 2) + strokeWidth / 2,
            cx + (ringSize / 2) - strokeWidth / 2,
            cy + (ringSize / 2) - strokeWidth / 2
        )
        setMeasuredDimension(viewWidth, viewHeight)
    }

    /**
     * Resolves one dimension. EXACTLY takes the parent's size. AT_MOST caps the default, so
     * default 60 with limit 40 gives 40. UNSPECIFIED keeps the default.
     */
    private fun measureSize(measureSpec: Int, size: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        return when (mode) {
            MeasureSpec.UNSPECIFIED -> size
            MeasureSpec.AT_MOST -> Math.min(size, specSize)
            MeasureSpec.EXACTLY -> specSize
            else -> size
        }
    }

    /**
     * Only the corner radius changes, so a redraw is enough and no relayout is requested;
     * postInvalidate may be called from any thread.
     */
    fun setRadius(radius: Float) {
        this.cornerRadius = radius
        postInvalidate()
    }
}
