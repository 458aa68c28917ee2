/*
 * A view that draws a bitmap tiled side by side across its width and, while running, shifts it
 * horizontally every frame at speed pixels per second, giving an endless scroll. The bitmap is
 * loaded lazily by start() or on reattach, and its height becomes the measured height, so each
 * load is followed by requestLayout(). onDraw measures the nanoseconds since the previous frame,
 * draws enough copies to cover the clip bounds, then advances offsetX and schedules the next
 * frame. It schedules only while running, so after stop() one last frame is drawn and no more are
 * requested.
 */
package com.vivo.minigamecenter.top.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import com.vivo.minigamecenter.top.R.styleable as WidgetAttrs
import lifecycle.ContextAliveChecker
import androidx.core.content.ContextCompat
import com.vivo.ic.VLog
import kotlin.math.absoluteValue

/**
 * A scrolling image view implementation.
 */
class ScrollingImageView : View {

    // The scrolling speed
    private var speed: Double

    // The image resource ID to load
    private var sourceResId: Int

    // The current bitmap of this view
    private var bitmap: Bitmap? = null

    // The bitmap height for measurement purpose
    private var imageHeight = 0

    /**
     * Gates both frame scheduling in onDraw and reloading in onAttachedToWindow.
     */
    private var running: Boolean = false

    // The view's bounds for drawing
    private val clipBounds = Rect()

    /**
     * -1 marks that no frame has been timed yet. onDraw then starts timing from the current frame,
     * so the first delta is near zero and the image does not jump.
     */
    private var lastFrameTime: Long = -1

    private var frameDelta: Long = -1

    /**
     * At draw time this lies in (-bitmap width, 0]: it starts at 0, scrolling only decreases it,
     * and onDraw wraps it before tiling.
     */
    private var offsetX = 0f

    /**
     * Creates an instance of [ScrollingImageView]
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val a = context.obtainStyledAttributes(
            attrs, WidgetAttrs.mini_top_widgets_ScrollingImageView, 0, 0
        )

        try {
            speed = a.getDimension(
                WidgetAttrs.mini_top_widgets_ScrollingImageView_mini_top_speed, 60f
            ).toDouble()
            sourceResId = a.getResourceId(
                WidgetAttrs.mini_top_widgets_ScrollingImageView_mini_top_widgets_source, 0
            )
        } finally {
            a.recycle()
        }
    }

    /**
     * Calculates the offset of given x position value.
     */
    private fun computeOffset(bitmapWidth: Float, x: Float) =
        if (speed < 0) clipBounds.width() - bitmapWidth - x else x

    private fun loadImage(context: Context?, resId: Int, onLoaded: () -> Unit) {
        try {
            if (context != null && ContextAliveChecker.isAlive(context)) {
                val drawable = ContextCompat.getDrawable(context, resId)
                // Only bitmap drawables are used; any other drawable type leaves bitmap null and
                // skips the callback, so nothing is drawn.
                if (drawable is BitmapDrawable) {
                    bitmap = drawable.bitmap
                    imageHeight = bitmap!!.height
                    onLoaded.invoke()
                }
            }
        } catch (e: Exception) {
            // A failed load is logged and swallowed, and the view stays empty.
            VLog.e(TAG, "load image failed", e)
        }
    }

    /**
     * Starts the scrolling animation.
     */
    fun start() {
        if (!running) {
            running = true
            // Reset so that the first frame after a restart does not count the time spent stopped
            // as scroll distance.
            lastFrameTime = -1

            // This return skips postInvalidateOnAnimation and relies on the requestLayout from the
            // load callback.
            if (bitmap == null || (bitmap != null && bitmap!!.isRecycled)) {
                loadImage(context, sourceResId) { requestLayout() }
                return
            }

            postInvalidateOnAnimation()
        }
    }

    /**
     * Stops the scrolling animation.
     */
    fun stop() {
        if (running) {
            running = false
            lastFrameTime = -1
            // One more draw runs with running false; it draws the current position and schedules
            // no further frames.
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropped on detach; it is loaded again on reattach while running, or by the next start().
        bitmap = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (running && bitmap == null) {
            lastFrameTime = -1
            loadImage(context, sourceResId) { requestLayout() }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (isInEditMode || canvas == null) {
            return
        }

        val bmp = bitmap ?: return

        if (lastFrameTime == -1L) {
            lastFrameTime = System.nanoTime()
        }

        frameDelta = System.nanoTime() - lastFrameTime
        lastFrameTime = System.nanoTime()

        super.onDraw(canvas)
        canvas.getClipBounds(clipBounds)


        // Wraps the offset by whole bitmap widths so that tiling starts within one width left of
        // the edge; e.g. with bitmap width 100, an offsetX of -250 becomes -50.
        while (offsetX <= -bmp.width) {
            offsetX += bmp.width
        }

        var x = offsetX

        // Draws copies until the view width is covered; e.g. with width 300, bitmap width 100 and
        // offsetX -50, copies are drawn at -50, 50, 150 and 250.
        while (x < clipBounds.width()) {
            val bmpWidth = bmp.width.toFloat()
            canvas.drawBitmap(bmp, computeOffset(bmpWidth, x), 0f, null)
            x += bmpWidth
        }

        if (running && speed != 0.0) {
            // The distance is speed in pixels per second times the elapsed nanoseconds divided by
            // 1e9; e.g. speed 60 over a 16,666,667 ns frame moves 1 pixel. Only the magnitude is
            // used here, and direction comes from computeOffset.
            val offset = (speed.absoluteValue / 1_000_000_000 * frameDelta).toFloat()
            offsetX -= offset
            postInvalidateOnAnimation()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height is the bitmap height, which stays 0 until an image has loaded, while width is
        // whatever the spec offers.
        setMeasuredDimension(width, imageHeight)
    }

    companion object {
        private const val TAG = "ScrollingImageView"
    }
}
