/*
 * Draws a full background ring, then a progress arc on top of it, starting at 12 o'clock and
 * sweeping clockwise in proportion to progress. Colours and stroke width come from defaults or
 * layout attributes and are copied into the paints once in init. onMeasure sizes the arc rectangle
 * to the view, and assigning progress schedules a redraw.
 */
package com.vivo.apf.sdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.vivo.apf.sdk.R
import com.vivo.game.util.DensityUtils2

import com.torviria.core.utils.VResUtils

/**
 * Draws a ring progress bar
 */
internal class RingProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Fraction of a full turn: the sweep is 360 × progress, so 0.25 draws a 90° arc.
     */
    var progress = 0f
        set(value) {
            field = value
            // postInvalidate lets progress be set from a non-UI thread.
            postInvalidate()
        }

    private var progressColor = VResUtils.getColor(context, R.color.apf_sdk_widgets_color_FFDF57)

    private val progressPaint = Paint()

    /**
     * With the transparent default, only the progress arc is visible unless ringProgressBgColor is
     * set.
     */
    private var backgroundColor = VResUtils.getColor(context, android.R.color.transparent)

    private var backgroundPaint = Paint()

    private var strokeWidth = DensityUtils2.dp2px(3f).toFloat()

    private val arcBounds = RectF()

    private var viewWidth = DensityUtils2.dp2px(29f)

    private var viewHeight = DensityUtils2.dp2px(29f)

    /**
     * Attributes are read first so the paints receive the overridden colours and width.
     */
    init {
        readAttributes(context, attrs)
        initPaints()
    }

    /**
     * 读取声明布局的自定义属性
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Without attributes, the dp and colour defaults remain.
        val attributes = attrs ?: return
        val typedArray = context.theme.obtainStyledAttributes(
            attributes,
            R.styleable.RingProgressBar,
            0,
            0
        )
        strokeWidth = typedArray.getDimension(
            R.styleable.RingProgressBar_ringProgressWidth, strokeWidth
        )
        progressColor = typedArray.getColor(
            R.styleable.RingProgressBar_ringProgressColor, progressColor
        )

        backgroundColor = typedArray.getColor(
            R.styleable.RingProgressBar_ringProgressBgColor, backgroundColor
        )
        typedArray.recycle()
    }

    private fun initPaints() {
        backgroundPaint.apply {
            isAntiAlias = true
            color = backgroundColor
            style = Paint.Style.STROKE
            strokeWidth = this@RingProgressBar.strokeWidth
        }
        progressPaint.apply {
            isAntiAlias = true
            color = progressColor
            style = Paint.Style.STROKE
            strokeWidth = this@RingProgressBar.strokeWidth
        }
    }

    /**
     * The background is drawn first so the progress arc paints over it; the -90° start puts the
     * arc's beginning at the top.
     */
    override fun onDraw(canvas: Canvas) {
        // 绘制背景圆环
        canvas.drawArc(arcBounds, 0f, 360f, false, backgroundPaint)
        // 绘制进度圆环
        canvas.drawArc(arcBounds, -90f, 360 * progress, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = measureSize(widthMeasureSpec, viewWidth)
        viewHeight = measureSize(heightMeasureSpec, viewHeight)
        // Inset by half the stroke so the centred stroke stays inside the view. For a 29 px view
        // with a 3 px stroke, the bounds run from 1.5 to 27.5.
        arcBounds.set(
            strokeWidth / 2,
            strokeWidth / 2,
            viewWidth - strokeWidth / 2,
            viewHeight - strokeWidth / 2
        )
        setMeasuredDimension(viewWidth, viewHeight)
    }

    /**
     * Same rule as the mask: EXACTLY uses the parent size, AT_MOST caps the default, and
     * UNSPECIFIED keeps the default.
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
}
