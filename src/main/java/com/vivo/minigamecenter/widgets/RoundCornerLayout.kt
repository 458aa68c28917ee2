/*
 * Draws a RelativeLayout whose corners are cut to four separate radii read from XML, together with
 * a fill color. onMeasure builds one path per corner that encloses the area between the corner
 * point and its quarter arc, and rebuilds the paths only when the measured size changes.
 * dispatchDraw removes those areas from the clip, fills the rest with the color, and then draws
 * the children inside that clip, so the children are cut too.
 */
package com.vivo.minigamecenter.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.resources.R.styleable as MiniWidgetsStyleables

class RoundCornerLayout : RelativeLayout {

    private var backgroundColor = 0
    /**
     * Radii are in pixels from getDimension; a radius of zero leaves that corner square because
     * its path stays empty.
     */
    private var leftTopRadius = 0f
    private var rightTopRadius = 0f
    private var leftBottomRadius = 0f
    private var rightBottomRadius = 0f

    // 上次生成圆角路径时的尺寸
    private var measuredWidth = 0
    private var measuredHeight = 0

    private var leftTopPath = Path()
    private var leftBottomPath = Path()
    private var rightTopPath = Path()
    private var rightBottomPath = Path()

    private val leftTopRect = RectF()
    private val leftBottomRect = RectF()
    private val rightTopRect = RectF()
    private val rightBottomRect = RectF()

    /**
     * Both constructors require a non-null AttributeSet; there is no context-only constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        loadAttributes(context, attrs)
    }

    /**
     * Missing attributes fall back to transparent and 0, and the typed array is recycled after all
     * five reads.
     */
    @SuppressLint("CustomViewStyleable")
    private fun loadAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, MiniWidgetsStyleables.RoundCornerLayout)
        backgroundColor = typedArray.getColor(MiniWidgetsStyleables.RoundCornerLayout_RoundBackground, Color.TRANSPARENT)
        leftTopRadius = typedArray.getDimension(MiniWidgetsStyleables.RoundCornerLayout_RoundLeftTop, 0f)
        leftBottomRadius = typedArray.getDimension(MiniWidgetsStyleables.RoundCornerLayout_RoundLeftBottom, 0f)
        rightTopRadius = typedArray.getDimension(MiniWidgetsStyleables.RoundCornerLayout_RoundRightTop, 0f)
        rightBottomRadius = typedArray.getDimension(MiniWidgetsStyleables.RoundCornerLayout_RoundRightBottom, 0f)
        typedArray.recycle()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // An empty path removes nothing from the clip, so before the first positive measure the
        // whole rectangle is filled.
        canvas.clipPath(leftTopPath, Region.Op.DIFFERENCE)
        canvas.clipPath(leftBottomPath, Region.Op.DIFFERENCE)
        canvas.clipPath(rightTopPath, Region.Op.DIFFERENCE)
        canvas.clipPath(rightBottomPath, Region.Op.DIFFERENCE)
        // The color is filled after clipping so it takes the rounded shape, and before super so
        // the children paint over it.
        canvas.drawColor(backgroundColor)
        super.dispatchDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!(measuredWidth != getMeasuredWidth() || measuredHeight != getMeasuredHeight())) {
            return
        }
        // A non-positive size keeps the old paths and leaves the recorded size unchanged, so the
        // next positive measure rebuilds them.
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return
        }
        measuredWidth = getMeasuredWidth()
        measuredHeight = getMeasuredHeight()
        leftTopPath.reset()
        rightBottomPath.reset()
        leftBottomPath.reset()
        rightTopPath.reset()
        // addArc starts a new contour, so the filled shape is the arc from (r,0) to (0,r), a line
        // to (0,0), and the implicit close back to (r,0).
        if (leftTopRadius > 0) {
            leftTopRect.left = 0f
            leftTopRect.top = 0f
            leftTopRect.right = 2 * leftTopRadius
            leftTopRect.bottom = 2 * leftTopRadius
            leftTopPath.moveTo(0f, 0f)
            leftTopPath.lineTo(leftTopRadius, 0f)
            leftTopPath.addArc(leftTopRect, -90f, -90f)
            leftTopPath.lineTo(0f, 0f)
        }
        // Example: width 200 and radius 16 give an oval spanning 168..200 by 0..32; the arc runs
        // from (200,16) to (184,0), then the line to (200,0) closes the corner.
        if (rightTopRadius > 0) {
            rightTopRect.left = measuredWidth - 2 * rightTopRadius
            rightTopRect.top = 0f
            rightTopRect.right = measuredWidth.toFloat()
            rightTopRect.bottom = 2 * rightTopRadius
            rightTopPath.moveTo(measuredWidth.toFloat(), 0f)
            rightTopPath.lineTo(measuredWidth.toFloat(), rightTopRadius)
            rightTopPath.addArc(rightTopRect, 0f, -90f)
            rightTopPath.lineTo(measuredWidth.toFloat(), 0f)
        }
        if (leftBottomRadius > 0) {
            leftBottomRect.left = 0f
            leftBottomRect.top = measuredHeight - 2 * leftBottomRadius
            leftBottomRect.right = 2 * leftBottomRadius
            leftBottomRect.bottom = measuredHeight.toFloat()
            leftBottomPath.moveTo(0f, measuredHeight.toFloat())
            leftBottomPath.lineTo(leftBottomRadius, measuredHeight.toFloat())
            leftBottomPath.addArc(leftBottomRect, 90f, 90f)
            leftBottomPath.lineTo(0f, measuredHeight.toFloat())
        }
        // Same pattern as the other corners: the arc runs from (w,h−r) to (w−r,h), then the line
        // goes to the corner (w,h).
        if (rightBottomRadius > 0) {
            rightBottomRect.left = measuredWidth - 2 * rightBottomRadius
            rightBottomRect.top = measuredHeight - 2 * rightBottomRadius
            rightBottomRect.right = measuredWidth.toFloat()
            rightBottomRect.bottom = measuredHeight.toFloat()
            rightBottomPath.moveTo(measuredWidth.toFloat(), measuredHeight.toFloat())
            rightBottomPath.lineTo(measuredWidth.toFloat(), measuredHeight - rightBottomRadius)
            rightBottomPath.addArc(rightBottomRect, 0f, 90f)
            rightBottomPath.lineTo(measuredWidth.toFloat(), measuredHeight.toFloat())
        }
    }
}
