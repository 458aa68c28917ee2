/*
 * Draws a rounded-rectangle outline progress indicator: a full background stroke, with a progress
 * stroke over it that grows clockwise from the top center. onMeasure settles the size and center.
 * onLayout builds the outline path and measures its length with the shared PathMeasure. onDraw
 * cuts segments from that measured path using progress. Attributes are read in init before the
 * paints are set up, so the paints pick up XML values. Setting progress only stores it and
 * requests a redraw; the path itself is rebuilt only during layout.
 */
package com.vivo.apf.sdk.floatball

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.torviria.core.utils.VResUtils
import com.vivo.game.util.DensityUtils2
import kotlin.math.min

class RoundRectProgressBar(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * 当前进度，取值范围 (0.0, 1.0)
     */
    var progress: Float = 0.0f
        set(value) {
            field = value
            // postInvalidate lets the value be set from a non-UI thread; the next onDraw reads it.
            postInvalidate()
        }

    /**
     * 圆角矩形的路径总长度
     */
    private var pathLength: Float = 0.0f

    /**
     * X轴中心点，动画从顶部中心点开始，所以也取 X 轴中心点
     */
    private var centerX: Float = 0.0f

    /**
     * Y轴中心点
     */
    private var centerY: Float = 0.0f

    /**
     * 进度画笔
     */
    private val progressPaint = Paint()

    /**
     * 进度颜色
     */
    private var progressColor: Int = VResUtils.getColor(context, R.color.mini_apf_progress_color)

    /**
     * 背景画笔
     */
    private val bgPaint = Paint()

    /**
     * 背景条颜色
     */
    private var bgColor: Int = VResUtils.getColor(context, R.color.mini_apf_float_progress_bg_color)

    /**
     * 进度宽度
     */
    private var progressWidth: Float = DensityUtils2.dp2px(3f).toFloat()

    fun setProgressWidth(width: Float) {
        // Non-positive and unchanged widths are ignored. Both paint strokes change at once, but
        // the outline coordinates, which are inset by this width, use the new value only when
        // updatePath next runs in onLayout.
        if (width > 0f && progressWidth != width) {
            progressWidth = width
            bgPaint.strokeWidth = width
            progressPaint.strokeWidth = width
        }
    }

    /**
     * 进度条圆角半径
     */
    private var radius: Float = 0f

    fun setRadius(radius: Float) {
        // Only positive, changed values are kept, so the radius cannot be set back to 0 here. The
        // outline uses the new radius when updatePath next runs during layout.
        if (radius > 0f && this.radius != radius) {
            this.radius = radius
        }
    }

    /**
     * 进度动画区域
     */
    private val segmentPath = Path()

    /**
     * 路径测量
     */
    private val pathMeasure = PathMeasure()

    /**
     * 路径
     */
    private val roundRectPath = Path()

    /**
     * View 宽
     */
    private var viewWidth: Int = DensityUtils2.dp2px(26f)

    /**
     * View 高
     */
    private var viewHeight: Int = DensityUtils2.dp2px(26f)

    init {
        readAttributes(context, attrs)
        initPaints()
    }

    private fun updatePath() {
        // Traces the outline clockwise, inset by half the stroke width so the stroke stays inside
        // the view. Each arcTo joins its arc to the previous point with a straight line.
        roundRectPath.reset()
        // 从顶部中心点开始画圆角矩形路径
        // 顶部中心点
        roundRectPath.moveTo(centerX, progressWidth / 2)
        // 顶部右边线
        roundRectPath.lineTo(viewWidth - radius - progressWidth, progressWidth / 2)
        // 右上角弧
        roundRectPath.arcTo(
            RectF(
                viewWidth - 2 * radius - progressWidth / 2,
                progressWidth / 2,
                viewWidth - progressWidth / 2,
                progressWidth / 2 + 2 * radius
            ),
            -90f,
            90f
        )
        // 右边线
        roundRectPath.lineTo(viewWidth - progressWidth / 2, viewHeight - radius - progressWidth)
        // 右下角弧
        roundRectPath.arcTo(
            RectF(
                viewWidth - 2 * radius - progressWidth / 2,
                viewHeight - progressWidth / 2 - 2 * radius,
                viewWidth - progressWidth / 2,
                viewHeight - progressWidth / 2
            ),
            0f,
            90f
        )
        // 底部边线
        roundRectPath.lineTo(radius + progressWidth, viewHeight - progressWidth / 2)
        // 左下弧
        roundRectPath.arcTo(
            RectF(
                progressWidth / 2,
                viewHeight - progressWidth / 2 - 2 * radius,
                progressWidth / 2 + 2 * radius,
                viewHeight - progressWidth / 2
            ),
            90f,
            90f
        )
        // 左边线
        roundRectPath.lineTo(progressWidth / 2, radius + progressWidth)
        // 左上弧
        roundRectPath.arcTo(
            RectF(
                progressWidth / 2,
                progressWidth / 2,
                progressWidth / 2 + 2 * radius,
                progressWidth / 2 + 2 * radius
            ),
            180f,
            90f
        )

        // forceClosed true makes the measured length include the closing line from the end of the
        // top-left arc back to the top center, so a full-length segment completes the loop.
        pathMeasure.setPath(roundRectPath, true)
        this.pathLength = pathMeasure.length
    }

    /**
     * 绘制进度
     */
    private fun drawProgress(canvas: Canvas?) {
        segmentPath.reset()
        // Example: with pathLength 100 and progress 0.25, stop is 25, so the first quarter of the
        // outline, clockwise from the top center, is drawn. A stop beyond the measured length is
        // limited to that length.
        val stop = pathLength * progress
        pathMeasure.getSegment(0f, stop, segmentPath, true)
        canvas?.drawPath(segmentPath, progressPaint)
    }

    /**
     * 绘制背景圆环
     */
    private fun drawBackground(canvas: Canvas?) {
        segmentPath.reset()
        // Takes the whole measured length, so the background covers the closed outline.
        pathMeasure.getSegment(0f, pathLength, segmentPath, true)
        canvas?.drawPath(segmentPath, bgPaint)
    }

    /**
     * 度量 View 宽或者高
     */
    private fun measureSize(measureSpec: Int, defaultSize: Int): Int {

        // The default covers UNSPECIFIED. Because onMeasure passes the previous viewWidth or
        // viewHeight, after the first pass the default is the last measured size, not the initial
        // 26dp.
        var result = defaultSize

        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        when (mode) {
            // Example: a default of 78 px with AT_MOST 60 gives 60, and with AT_MOST 100 gives 78.
            MeasureSpec.AT_MOST -> {
                // Take the minimum of the preferred size and what we were told to be.
                result = min(defaultSize, size)
            }

            MeasureSpec.EXACTLY -> {
                result = size
            }
        }

        return result

    }

    /**
     * 从 xml 读取属性
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Without attributes, the dp and resource-color defaults from the field initializers
        // remain, and radius stays 0.
        if (attrs == null) return

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.RoundRectProgressBar, 0, 0)
        progressWidth = typedArray.getDimension(R.styleable.RoundRectProgressBar_rrpbProgressWidth, progressWidth)
        progressColor = typedArray.getColor(R.styleable.RoundRectProgressBar_rrpbProgressColor, progressColor)
        bgColor = typedArray.getColor(R.styleable.RoundRectProgressBar_rrpbProgressBgColor, bgColor)
        // Unlike the other attributes, a missing radius falls back to 0 rather than to the current
        // field value.
        radius = typedArray.getDimension(R.styleable.RoundRectProgressBar_rrpbRadius, 0f)
        // recycle releases the TypedArray, so it must not be read after this.
        typedArray.recycle()

    }

    /**
     * 初始化画笔
     */
    private fun initPaints() {
        with(bgPaint) {
            isAntiAlias = true
            color = bgColor
            style = Paint.Style.STROKE
            strokeWidth = progressWidth
        }

        with(progressPaint) {
            isAntiAlias = true
            color = progressColor
            style = Paint.Style.STROKE
            strokeWidth = progressWidth
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The background is drawn first so the progress stroke paints over it.
        drawBackground(canvas)
        drawProgress(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rebuilding here uses the viewWidth, viewHeight and centerX set by the preceding
        // onMeasure.
        updatePath()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measureSize(widthMeasureSpec, viewWidth)
        viewHeight = measureSize(heightMeasureSpec, viewHeight)
        centerX = viewWidth * 0.5f
        centerY = viewHeight * 0.5f
        // Replaces the dimension recorded by the super call with the computed sizes.
        setMeasuredDimension(viewWidth, viewHeight)
    }
}
