/*
 * Draws a horizontal row of page indicator dots for a ViewPager or ViewPager2 and highlights the
 * selected page. When attached, it walks up the parent chain to find a pager by the ids given in
 * XML, registers listeners, and reads the dot count and current item from the pager's adapter.
 * Page-selection events from either pager type pass through one shared PageSelectListener into the
 * selection setter, which clamps the value and invalidates. onMeasure sizes the view from count,
 * radius, spacing and padding. onDraw paints either filled circles in the resolved colors or
 * prerendered bitmaps, and colors and bitmaps are reloaded when the night-mode bits of the
 * configuration change.
 */
package com.torviria.widget.vbannerindicator

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.torviria.core.utils.VLogUtils
import com.torviria.core.utils.VReflectionUtils

/**
 * torviria 轮播指示器组件.
 *
 */
class VBannerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Log tag used only by onPageSelect.
         */
        private const val TAG = "vbannerindicator_5.0.0.2"

        /**
         * Boolean selectors passed to bindPager and updateFromAdapter, where true means ViewPager2
         * and false means ViewPager.
         */
        private const val VIEWPAGER2 = true
        private const val VIEWPAGER = false
    }

    /**
     * Returned by getPageSelectListener so a caller can push page selections into the indicator
     * without binding a pager.
     */
    interface PageSelectListener {
        fun onPageSelected(position: Int)
    }

    /**
     * Rasterized from drawables at their intrinsic size by loadIndicatorResources. If either stays
     * null, drawBitmapIndicator draws nothing.
     */
    private var selectedBitmap: Bitmap? = null
    private var unselectedBitmap: Bitmap? = null
    /**
     * Resolved ARGB colors, used only when dots are drawn as circles.
     */
    private var selectedColor = 0
    private var unselectedColor = 0
    private var viewPager: ViewPager? = null

    private var viewPager2: ViewPager2? = null
    /**
     * Index of the highlighted dot, written only through the selection setter and therefore
     * clamped against count at the time it was set.
     */
    private var selectedPosition = 0

    /**
     * 设置指示点总个数
     *
     */
    var count = 0
        set(value) {
            // A count of 1 is stored and hides the view, and 0 is ignored. Any other value is
            // stored, shows the view and remeasures.
            if (field == value) return

            if (value == 1) {
                field = value
                visibility = View.GONE
            } else if (value != 0) {
                field = value
                visibility = View.VISIBLE
                // Remeasures so that onMeasure recomputes the width for the new number of dots.
                requestLayout()
            }
        }
    /**
     * -1 means the attribute was not given. findAndBindPager returns at once when both ids are -1.
     */
    private var viewPagerId = -1
    private var viewPager2Id = -1


    // 自定义指示点 --start--
    private var customSelectedColorId = -1
    /**
     * Custom colors take effect only when both ids are set, both in loadIndicatorResources and in
     * onDraw, where they force circle drawing.
     */
    private var customUnselectedColorId = -1

    // 指示点半径
    private var roundRadius = 0

    // 记录通过 setCustomRadius 设置的半径，未设置时为 0
    private var radius = roundRadius

    /**
     * Non-positive values are ignored, so once a positive spacing is set it cannot return to 0.
     * The init block also assigns through this setter.
     */
    var indicatorSpacing: Int = 0 // 指示点间距
        set(value) {
            if (value > 0) {
                field = value
                requestLayout()
            }
        }

    /**
     * Shared by every dot in each onDraw pass. drawBitmapIndicator rewrites rect before each use.
     */
    private var paint: Paint = Paint()
    private var rect: Rect = Rect()

    // 指示类型：0 为外圈样式，其他为内圈样式
    private var indicatorType = 0


    /**
     * Lazy singletons, so the same instance that was added can later be removed in
     * onDetachedFromWindow.
     */
    private val mOnPageChangeListener by lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                pageChangeCallback.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
    }

    /**
     * When a ViewPager's adapter is replaced, this re-reads count and current item.
     */
    private val mOnAdapterChangeListener by lazy {
        ViewPager.OnAdapterChangeListener { _, _, _ ->
            updateFromAdapter(VIEWPAGER)
        }
    }

    private val mOnPage2ChangeListener by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pageChangeCallback.onPageSelected(position)
            }
        }
    }

    /**
     * Both pager listeners forward here, so every selection path ends in onPageSelect.
     */
    private val pageChangeCallback by lazy {
        object : PageSelectListener {
            override fun onPageSelected(position: Int) {
                onPageSelect(position)
            }

        }
    }

    /**
     * Night-mode bits of uiMode, cached so onConfigurationChanged reloads resources only when they
     * change.
     */
    private var uiMode = 0
    private var screenWidth = 0
    private var screenHeight = 0

    init {
        indicatorType = 1
        uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val typedArray =
            context.obtainStyledAttributes(
                attrs, R.styleable.VBannerIndicator
            )
        viewPagerId = typedArray.getResourceId(R.styleable.VBannerIndicator_bannerIndViewPager, -1)
        viewPager2Id = typedArray.getResourceId(R.styleable.VBannerIndicator_bannerIndViewPager2, -1)
        // Goes through the count setter, so an attribute value of 1 hides the view and 0 leaves
        // count at 0.
        count = typedArray.getInt(R.styleable.VBannerIndicator_bannerIndCount, 0)
        roundRadius =
            typedArray.getDimension(
                R.styleable.VBannerIndicator_bannerIndRadius,
                context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_radius)
                    .toFloat()
            ).toInt()
        indicatorSpacing =
            typedArray.getDimension(
                R.styleable.VBannerIndicator_bannerIndSpacing,
                context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_spacing)
                    .toFloat()
            ).toInt()
        val paddingTopBottom = typedArray.getDimension(
            R.styleable.VBannerIndicator_bannerIndPaddingTopBottom,
            context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_padding_top_bottom)
                .toFloat()
        ).toInt()
        val paddingStartEnd = typedArray.getDimension(
            R.styleable.VBannerIndicator_bannerIndPaddingStartEnd,
            context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_padding_start_end)
                .toFloat()
        ).toInt()
        // The same padding is applied on both horizontal sides and on both vertical sides.
        // getIndicatorX and yPos offset the dots by paddingLeft and paddingTop.
        setPadding(paddingStartEnd, paddingTopBottom, paddingStartEnd, paddingTopBottom)
        typedArray.getInt(R.styleable.VBannerIndicator_bannerIndType, 0).apply {
            indicatorType = this
        }
        customSelectedColorId =
            typedArray.getResourceId(R.styleable.VBannerIndicator_bannerIndCustomSelectedColor, -1)
        customUnselectedColorId =
            typedArray.getResourceId(R.styleable.VBannerIndicator_bannerIndCustomUnselectedColor, -1)
        typedArray.recycle()
        VReflectionUtils.setNightMode(this, 0)
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels
        // Must run after indicatorType and the custom color ids are read, because it picks colors
        // and drawables from them.
        loadIndicatorResources()
    }

    private val verticalPos: Int
        get() = roundRadius

    /**
     * Dot centers sit one radius below the top padding, which matches the 2 * roundRadius of
     * content height that onMeasure reserves.
     */
    private val yPos: Int
        get() = verticalPos + paddingTop

    private fun setCanvasNightMode(canvas: Canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0)
    }

    /**
     * Looks for the ViewPager2 id first, then the ViewPager id. If neither is found, it recurses
     * into this group's own parent and stops when a parent is not a ViewGroup.
     */
    fun findAndBindPager(parent: ViewParent?) {
        if (-1 == viewPager2Id && -1 == viewPagerId) return

        (parent as? ViewGroup)?.apply {
            (findViewById<View>(viewPager2Id) as? ViewPager2)?.let {
                bindPager(it, VIEWPAGER2)
            } ?: (findViewById<View>(viewPagerId) as? ViewPager)?.let {
                bindPager(it, VIEWPAGER)
            } ?: findAndBindPager(this.parent)
        }
    }

    // 根据viewpager的页码绘制圆圈
    private fun drawCircleIndicator(canvas: Canvas, position: Int) {
        paint.color = if (position == selectedPosition) selectedColor else unselectedColor
        canvas.drawCircle(getIndicatorX(position).toFloat(), yPos.toFloat(), roundRadius.toFloat(), paint)
    }

    // 绘制小点
    private fun drawBitmapIndicator(canvas: Canvas, position: Int) {
        if (selectedBitmap == null || unselectedBitmap == null) return

        val xPos = getIndicatorX(position)
        val yPos = this.yPos
        // A square of side 2 * roundRadius centered on the dot, so the bitmap is scaled to the
        // radius whatever its intrinsic size.
        rect.set(xPos - roundRadius, yPos - roundRadius, xPos + roundRadius, yPos + roundRadius)
        if (position == selectedPosition) {
            canvas.drawBitmap(selectedBitmap!!, null, rect, null)
        } else {
            canvas.drawBitmap(unselectedBitmap!!, null, rect, null)
        }
    }

    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // Opaque drawables get RGB_565 without alpha, and all others get ARGB_8888.
        val config = if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888
        else Bitmap.Config.RGB_565
        val bitmap = Bitmap.createBitmap(width, height, config)
        val canvas = Canvas(bitmap)
        setCanvasNightMode(canvas)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    // 返回指定index的圆圈的偏移量，指的是从最左边到index的圆圈的距离
    private fun getIndicatorOffset(position: Int): Int {
        // Each dot before position adds 2 * radius + spacing, then half a dot is added to reach
        // the center. With radius 4 and spacing 6, position 2 gives 4 + 10 + 4 + 10 + 4 = 32. A
        // position outside 0 until count returns count * (2 * radius + spacing).
        var offset = 0
        for (i in 0 until count) {
            offset += roundRadius
            if (position == i) return offset
            offset += (roundRadius + indicatorSpacing)
        }
        return offset
    }

    // 根据指示点的大小、间隔，计算指示点的坐标
    private fun getIndicatorX(position: Int): Int {
        return getIndicatorOffset(position) + paddingLeft
    }

    private fun hasMeasuredSize(): Boolean {
        val width = measuredWidth
        val height = measuredHeight
        // True once either dimension is non-zero, which means the view has been measured at least
        // once.
        return height != 0 || width != 0
    }

    /**
     * 翻页联动-获取回调
     *
     */
    fun getPageSelectListener(): PageSelectListener = pageChangeCallback

    /**
     * 翻页联动-选中当前位置
     *
     */
    private fun onPageSelect(position: Int) {
        // Selection events that arrive before the first measure are dropped. updateFromAdapter
        // sets selection directly, so binding is not affected by this check.
        if (hasMeasuredSize()) {
            VLogUtils.d(TAG, "onPageSelect, position = $position")
            selection = position
        }
    }

    // viewPager2为true，viewPager为false
    fun bindPager(pager: ViewGroup, viewPagerVersion: Boolean) {
        // If the pager is not of the requested type, the safe cast fails and nothing is bound.
        if (viewPagerVersion == VIEWPAGER2) {
            (pager as? ViewPager2)?.let {
                viewPager2 = it
                it.registerOnPageChangeCallback(mOnPage2ChangeListener)
                // Syncs count and selection immediately, without waiting for the first page event.
                updateFromAdapter(VIEWPAGER2)
            }
        } else {
            (pager as? ViewPager)?.let {
                viewPager = it
                it.addOnPageChangeListener(mOnPageChangeListener)
                it.addOnAdapterChangeListener(mOnAdapterChangeListener)
                updateFromAdapter(VIEWPAGER)
            }
        }
    }

    //加载颜色资源
    private fun loadIndicatorResources() {
        // Custom colors override the type-based colors only when both ids are present.
        if (customSelectedColorId != -1 && customUnselectedColorId != -1) {
            selectedColor = ResourcesCompat.getColor(resources, customSelectedColorId, null)
            unselectedColor = ResourcesCompat.getColor(resources, customUnselectedColorId, null)
        } else if (indicatorType == 0) {
            selectedColor = ResourcesCompat.getColor(
                resources, R.color.torviria_banner_outer_ind_select, null
            )
            unselectedColor = ResourcesCompat.getColor(
                resources, R.color.torviria_banner_outer_ind_unselect, null
            )
        } else {
            selectedColor = ResourcesCompat.getColor(
                resources, R.color.torviria_banner_inner_ind_select, null
            )
            unselectedColor = ResourcesCompat.getColor(
                resources, R.color.torviria_banner_inner_ind_unselect, null
            )
        }
        // Bitmaps depend only on indicatorType, even when custom colors are set.
        if (indicatorType == 0) {
            selectedBitmap = drawableToBitmap(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.torviria_banner_outer_ind_select, null
                )
            )
            unselectedBitmap = drawableToBitmap(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.torviria_banner_outer_ind_unselect, null
                )
            )
        } else {
            selectedBitmap = drawableToBitmap(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.torviria_banner_inner_ind_select, null
                )
            )
            unselectedBitmap = drawableToBitmap(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.torviria_banner_inner_ind_unselect, null
                )
            )
        }
    }

    //取得适配器 初始化indicator个数
    private fun updateFromAdapter(viewPagerVersion: Boolean) {
        // Without a pager or adapter, count keeps its previous value and selection is reset to 0.
        val currentItem: Int
        if (viewPagerVersion == VIEWPAGER2) {
            if (viewPager2 != null && viewPager2!!.adapter != null) {
                currentItem = viewPager2!!.currentItem
                // Uses the count setter, so one item hides the view and zero items leave the old
                // count.
                count = viewPager2!!.adapter!!.itemCount
            } else {
                currentItem = 0
            }
        } else {
            if (viewPager != null && viewPager!!.adapter != null) {
                currentItem = viewPager!!.currentItem
                count = viewPager!!.adapter!!.count
            } else {
                currentItem = 0
            }
        }
        // Clamped by the selection setter against the count just read. For example, current item 5
        // with count 3 becomes 2.
        selection = currentItem
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binding waits until attach because the search needs the parent chain.
        findAndBindPager(parent)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let {
            val currentNightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            // Other configuration changes are ignored. Only a switch between night and day reloads
            // colors and bitmaps.
            if (uiMode != currentNightMode) {
                uiMode = currentNightMode
                loadIndicatorResources()
                invalidate()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Removes the same lazy listener instances and clears the references, so the next attach
        // can rebind cleanly.
        viewPager2?.let {
            it.unregisterOnPageChangeCallback(mOnPage2ChangeListener)
            viewPager2 = null
        }
        viewPager?.let {
            it.removeOnPageChangeListener(mOnPageChangeListener)
            it.removeOnAdapterChangeListener(mOnAdapterChangeListener)
            viewPager = null
        }
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        setCanvasNightMode(canvas)
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        if (count > 0) {
            for (n in 0 until count) {
                // Circles are drawn when both custom colors are set or a positive radius was given
                // to setCustomRadius. Otherwise the bitmap dots are drawn.
                if ((customSelectedColorId != -1 && customUnselectedColorId != -1) || customRadius != 0) {
                    drawCircleIndicator(canvas, n)
                } else {
                    drawBitmapIndicator(canvas, n)
                }
            }
        }
    }

    // 根据指示点个数、半径、间距和内边距计算尺寸
    @SuppressLint("SwitchIntDef")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // Content size is padding plus count dots of diameter 2 * roundRadius with spacing between
        // them. For example, count 3, radius 4, spacing 6 and 10 px padding on each side give
        // width 20 + 24 + 12 = 56 and height 20 + 8 = 28.
        var totalLength = paddingLeft
        totalLength += paddingRight
        var minimumHeight = paddingTop
        minimumHeight += paddingBottom
        if (count > 0) {
            totalLength += (count * roundRadius * 2)
            totalLength += indicatorSpacing * (count - 1)
            minimumHeight += roundRadius * 2
        }
        when (widthSpecMode) {
            MeasureSpec.EXACTLY -> {}
            // AT_MOST shrinks to the content size when that fits; UNSPECIFIED takes the content
            // size outright.
            MeasureSpec.AT_MOST -> width = Math.min(totalLength, width)
            else -> width = totalLength
        }
        when (heightSpecMode) {
            MeasureSpec.EXACTLY -> {}
            MeasureSpec.AT_MOST -> height = Math.min(minimumHeight, height)
            else -> height = minimumHeight
        }
        var finalWidth = Math.max(0, width)
        var finalHeight = Math.max(0, height)
        setMeasuredDimension(finalWidth, finalHeight)
    }

    /**
     * 设置当前选中位置
     *
     */
    var selection: Int
        get() = selectedPosition
        set(position) {
            // The early return compares the raw argument before clamping, so an out-of-range value
            // still takes the clamp path.
            if (this.selectedPosition == position) return
            var position = position
            val size = count
            // With count 4, -1 becomes 0 and 7 becomes 3. With count 0, every value becomes 0.
            position = if (position < 0 || size == 0) 0
            else if (position > size - 1) size - 1
            else position
            selectedPosition = position
            invalidate()
        }

    /**
     * 设置指示点半径
     *
     */
    fun setCustomRadius(radius: Int) {
        // Compares against the last custom radius rather than roundRadius. Non-positive values are
        // ignored, so the custom radius can never be cleared back to 0.
        if (this.radius == radius) return

        if (radius > 0) {
            this.roundRadius = radius
            this.radius = radius
            requestLayout()
        }
    }

    /**
     * 获取指示点半径
     *
     */
    val customRadius: Int
        get() = radius

}
