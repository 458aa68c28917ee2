/*
 * Draws a progress bar with centered text whose part over the filled width changes color. Each
 * draw paints the text in textColor, then repaints it into an offscreen bitmap sized in
 * onSizeChanged. A rectangle as wide as the progress is then drawn there in SRC_IN mode, and the
 * bitmap is laid over the first text. The maximum is pinned at 1,000,000, and setScaledProgress
 * maps values into that range.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import app.font.util.FontLoader
import app.reslibs.ResLibsStyleables
import app.resources.R.color as ColorRes
import app.resources.R.dimen as DimenRes
import ui.ViewUtils
import com.torviria.core.utils.VReflectionUtils
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils

class TextProgressBar : ProgressBar {

    companion object {}

    private lateinit var mPaint: Paint
    private lateinit var mPorterDuffXferode: PorterDuffXfermode
    private lateinit var mTextRect: Rect

    private var progressValue = 0
    private var textColor = 0
    /**
     * Read only by init; assigning it afterwards changes nothing, whereas setMiniFontLimit resizes
     * the paint.
     */
    var fontLimit = 7
    private var bitmap: Bitmap? = null
    private var bitmapCanvas: Canvas? = null
    private var toggle = false

    /**
     * Assigning an equal string is ignored; a new one also becomes the content description and
     * triggers a redraw.
     */
    private var _text = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
        set(value) {
            if (TextUtils.equals(field, value)) {
                return
            }
            field = value
            this.contentDescription = value
            invalidate()
        }

    val text: String
        get() = _text

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * Drops the canvas along with the bitmap; onSizeChanged then creates a fresh canvas for the
     * new bitmap.
     */
    private fun recycleBitmap() {
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmapCanvas = null
            bitmap!!.recycle()
            bitmap = null
        }
    }

    private fun drawProgress(canvas: Canvas) {
        mPaint.color = textColor
        val text = _text
        mPaint.getTextBounds(text, 0, text.length, mTextRect)
        // ushr 1 halves the size, and subtracting the bounds' center centers the glyphs; for
        // example, width 200 and centerX 40 give x = 60. The same x and y are reused in the bitmap
        // so both texts align.
        val x = (width ushr 1) - mTextRect.centerX()
        val y = (height ushr 1) - mTextRect.centerY()
        canvas.drawText(text, x.toFloat(), y.toFloat(), mPaint)
        // Until onSizeChanged has created a bitmap, only the plain text is drawn.
        if (bitmap == null || bitmap!!.isRecycled || bitmapCanvas == null) {
            return
        }
        bitmap!!.eraseColor(Color.TRANSPARENT)
        bitmapCanvas!!.drawText(text, x.toFloat(), y.toFloat(), mPaint)
        // SRC_IN keeps the rectangle only where text pixels exist, so only the covered letters
        // take the status color.
        mPaint.xfermode = mPorterDuffXferode
        mPaint.color =
            ContextCompat.getColor(context, ColorRes.mini_status_btn_text_color)
        // Computed in float: width 300 with progressValue 500001 gives a right edge of about 150.
        mRectF[0f, 0f, width.toFloat() * progressValue / max] = height.toFloat()
        bitmapCanvas!!.drawRect(mRectF, mPaint)
        canvas.drawBitmap(bitmap!!, 0f, 0f, null)
        // Reset so the next text draw is ordinary; the color is restored at the start of each
        // draw.
        mPaint.xfermode = null
    }

    private lateinit var mRectF: RectF
    private fun init(attrs: AttributeSet?) {
        // Attributes are read first so fontLimit is set before resetFontSize uses it.
        readAttributes(attrs)
        isIndeterminate = false
        mRectF = RectF()
        mTextRect = Rect()
        bitmapCanvas = Canvas()
        bitmapCanvas!!.let {
            VReflectionUtils.setCanvasNightMode(it, 0)
        }
        mPaint = Paint()
        mPaint.textSize = resources.getDimension(DimenRes.mini_widgets_text_sp_13)
        MiniGameFontUtils.resetFontSize(context, mPaint, fontLimit)
        mPaint.isDither = true
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.textAlign = Paint.Align.LEFT
        mPaint.typeface = Typeface.DEFAULT_BOLD
        mPorterDuffXferode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        textColor =
            ColorUtils.getColorFromResource(ColorRes.mini_widgets_secondary_color)
        ViewUtils.setNightMode(this, 0)
        super.setMax(1000 * 1000)
    }

    fun setMiniFontLimit(maxLimit: Int) {
        MiniGameFontUtils.resetFontSize(context, mPaint, maxLimit)
    }

    fun setMiniFontWeight(weight: Int) {
        mPaint.typeface = FontLoader.getTypefaceByWeight(weight)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val array = context.theme.obtainStyledAttributes(
            attrs, ResLibsStyleables.MiniGameTextView, 0, 0
        )
        fontLimit = array.getInteger(
            ResLibsStyleables.MiniGameTextView_fontLimit, 7
        )
        array.recycle()
    }

    fun setTextColor(color: Int) {
        textColor = color
        invalidate()
    }

    fun setTextSize(size: Float) {
        mPaint.textSize = size
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProgress(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // createBitmap rejects zero sizes, so a size with no area keeps the old bitmap.
        if (w > 0 && h > 0) {
            recycleBitmap()
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            if (bitmapCanvas == null) {
                bitmapCanvas = Canvas()
            }
            bitmapCanvas!!.setBitmap(bitmap)
        }
    }

    /**
     * The argument is ignored, so progress always scales against 1,000,000.
     */
    override fun setMax(max: Int) {
        super.setMax(1000 * 1000)
    }

    // 进度放大10000倍，并交替加减1
    fun setScaledProgress(progress: Int) {
        // Example: 50 gives 499999 and 500001 on alternate calls, so repeating the same value
        // still changes the progress.
        progressValue =
            progress * 10000 + (if (toggle) 1 else -1)
        toggle = !toggle
        setProgress(progressValue)
    }

    fun updateText(text: String) {
        _text = text
    }


}
