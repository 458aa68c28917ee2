/*
 * Lays out and draws its children at a reduced scale, so content sized for the controller's
 * contentWidth fits the space this view is given. onMeasure derives currentScale and its inverse
 * scaleFactor and measures children at the enlarged size. drawChild shrinks the canvas by
 * currentScale, dispatchTouchEvent multiplies touch coordinates by scaleFactor, and
 * getChildVisibleRect clips in the children's unscaled space. Until a measure pass with children
 * runs, both scales stay at 1.
 */
package com.vivo.game.smartwindow.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import java.lang.Math as MathUtils

import com.vivo.game.smartwindow.SmartWinServiceImpl
import com.vivo.game.smartwindow.SmartWinUtils

import java.lang.reflect.Method

import com.vivo.ic.VLog

import kotlin.math.ceil
import kotlin.math.floor

@SuppressLint("ViewConstructor")
class SmartWinFrameContentView(
    context: Context,
    private val winManager: SmartWinServiceImpl
) : FrameLayout(context) {

    private var scaledWidth = 0
    private var scaledHeight = 0

    var currentScale = 1f
        private set
    private var scaleFactor = 1f

    private var scaleMethod: Method? = null

    /**
     * Uses the hidden MotionEvent.scale(float) through reflection and caches the Method after the
     * first successful lookup. The event is scaled in place before normal dispatch; if reflection
     * fails, the event goes on unscaled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            if (scaleMethod == null) {
                scaleMethod = MotionEvent::class.java.getDeclaredMethod("scale", Float::class.javaPrimitiveType)
            }
            scaleMethod?.invoke(ev, scaleFactor)
        } catch (e: Throwable) {
            VLog.e("vgameSmartWin", "scale touch event failed! $e")
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun drawChild(
        canvas: Canvas,
        child: View,
        drawingTime: Long
    ): Boolean {
        // Saving first confines the scale to this child. The canvas is restored even when drawing
        // throws, and in that case false is returned.
        val restoreTo = canvas.save()

        canvas.scale(currentScale, currentScale)

        val b = try {
            super.drawChild(canvas, child, drawingTime)
        } catch (e: Throwable) {
            VLog.e("vgameSmartWin", "SmartWinFrameContentView drawChild error=$e")
            false
        }

        canvas.restoreToCount(restoreTo)
        return b
    }

    /**
     * Works in the children's unscaled coordinates. The child's rect is mapped through its matrix
     * and shifted by its position minus scroll, then limited to scaledWidth × scaledHeight and to
     * the clip bounds divided back by currentScale.
     */
    override fun getChildVisibleRect(child: View, r: Rect, offset: Point?): Boolean {
        val rect = RectF(r)
        if (!child.matrix.isIdentity) {
            child.matrix.mapRect(rect)
        }

        val dx = child.left - scrollX
        val dy = child.top - scrollY
        rect.offset(dx.toFloat(), dy.toFloat())

        if (offset != null) {
            if (!child.matrix.isIdentity) {
                val vec = floatArrayOf(offset.x.toFloat(), offset.y.toFloat())
                child.matrix.mapPoints(vec)
                offset.x = MathUtils.round(vec[0])
                offset.y = MathUtils.round(vec[1])
            }

            offset.x = offset.x + dx
            offset.y = offset.y + dy
        }

        // RectF.intersect returns false and leaves rect unchanged when there is no overlap.
        var rectIsVisible = rect.intersect(0f, 0f, scaledWidth.toFloat(), scaledHeight.toFloat())
        val clipBounds = clipBounds
        if (rectIsVisible && clipBounds != null) {
            rectIsVisible = rect.intersect(
                clipBounds.left.toFloat() / currentScale,
                clipBounds.top.toFloat() / currentScale,
                clipBounds.right.toFloat() / currentScale,
                clipBounds.bottom.toFloat() / currentScale
            )
        }

        // The indexed assignment calls Rect.set(left, top, right, bottom), rounding outward so a
        // partly covered pixel counts as visible.
        r[floor(rect.left.toDouble()).toInt(), floor(rect.top.toDouble()).toInt(), ceil(rect.right
            .toDouble()).toInt()] =
            ceil(rect.bottom.toDouble()).toInt()

        return rectIsVisible
    }


    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)

        // With no children, the scale values from the previous measure are kept.
        if (childCount == 0) {
            return
        }

        // Example: SmartWinUtils.scale 1, width 540 and contentWidth 1080 give currentScale 0.5
        // and scaleFactor 2, so a 540 × 900 spec measures children at 1080 × 1800.
        currentScale = SmartWinUtils.scale * widthSize / winManager.controller.contentWidth
        scaleFactor = 1f / currentScale
        scaledWidth = (widthSize * scaleFactor).toInt()
        scaledHeight = (heightSize * scaleFactor).toInt()

        val scaledWidthSpec = MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY)
        val scaledHeightSpec = MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY)
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            measureChildWithMargins(child, scaledWidthSpec, 0, scaledHeightSpec, 0)
        }
    }
}
