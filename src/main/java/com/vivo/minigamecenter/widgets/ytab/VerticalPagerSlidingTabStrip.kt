/*
 * Shows a vertical, scrollable column of tabs that mirrors a ViewPager. setViewPager registers an
 * internal page listener and then calls populateTabs, which builds one child view per adapter page
 * inside a vertical LinearLayout held by this ScrollView. Page events flow from the pager into
 * PageChangeListener, which scrolls the column with scrollToTab, restyles tabs with
 * updateSelectedTab, and then forwards each event to an optional delegate listener. Tapping a tab
 * goes the other way: it sets the pager item without animation, marks the tab selected, and clears
 * followPager, so later pager scrolls stop moving the column. currentPosition survives
 * instance-state saves through SavedState.
 */
package com.vivo.minigamecenter.widgets.ytab

import accessibility.FoldableScreenChecker
import accessibility.refreshDescription
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.resources.AnimResources
import app.resources.R.dimen as DimenRes
import app.resources.R.id as IdRes
import app.resources.R.layout as LayoutRes
import app.resources.R.styleable as MiniWidgetsStyleables
import com.torviria.core.utils.VViewUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import ui.ViewUtils
import java.util.Locale

/**
 * JvmOverloads generates the (Context) and (Context, AttributeSet) constructors, so the view can
 * be inflated from XML.
 */
class VerticalPagerSlidingTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ScrollView(context, attrs, defStyle) {
    /**
     * The only child of the ScrollView. Child index equals tab position, and scrollToTab and
     * updateSelectedTab both rely on that mapping.
     */
    private val tabContainer: LinearLayout
    private var pager: ViewPager? = null
    /**
     * Set to the adapter count in populateTabs and zero until then. While it is zero, scrollToTab
     * returns early and updateSelectedTab's loop runs no iterations.
     */
    private var tabCount = 0
    /**
     * Written by onPageScrolled and by the layout callback in populateTabs, and kept across
     * recreation by SavedState.
     */
    private var currentPosition = 0
    private var currentPositionOffset = 0f

    private val rectPaint: Paint
    private val dividerPaint: Paint

    private var indicatorColor = 0xFF666666.toInt()
    private var underlineColor = 0x1A000000
    private var dividerColor = 0x1A000000
    private var shouldExpand = false
    private var allCaps = true

    /**
     * These defaults are in dp. init converts most of them to pixels before XML attributes, which
     * are already pixel sizes, may override them. For example, 52dp at density 2.0 gives a
     * scrollOffset of 104px.
     */
    private var scrollOffset = 52
    private var indicatorHeight = 8
    private var underlineHeight = 2
    private var dividerPadding = 12
    private var tabPaddingTopBottom = 24
    private var tabPaddingLeftRight = 0
    private var strokeWidth = 1
    private var indicatorPadding = 0

    /**
     * Both LayoutParams instances are shared by every tab added with them. expandParams uses
     * height 0 with weight 1, so expanded tabs split the column height equally.
     */
    private val tabParams: LinearLayout.LayoutParams
    private val expandParams: LinearLayout.LayoutParams
    private var locale: Locale? = null
    private val tabTextPaddingLeft: Int
    private val tabTextPaddingRight: Int
    private val selectAnimation: Animation

    /**
     * Holds the last y passed to scrollTo, so scrollToTab can skip repeated calls for the same
     * target.
     */
    private var lastScrollY = 0

    private val pageListener = PageChangeListener()

    /**
     * Receives every pager event after this strip has handled it. Both setMDelegatePageListener
     * and setOnPageChangeListener write it.
     */
    private var delegatePageListener: ViewPager.OnPageChangeListener? = null
    private var textSize = 12
    private var textColor: ColorStateList? = null
    private var borderWidth = 1

    /**
     * 是否跟随[pager]滑动和切换
     */
    private var followPager = true

    init {
        isFillViewport = true
        setWillNotDraw(false)

        tabContainer = LinearLayout(getContext())
        tabContainer.orientation = LinearLayout.VERTICAL
        tabContainer.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(tabContainer)

        val dm = resources.displayMetrics
        // Converts the dp default to pixels using the display density.
        scrollOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset.toFloat(), dm).toInt()
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight.toFloat(), dm).toInt()
        underlineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight.toFloat(), dm).toInt()
        dividerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding.toFloat(), dm).toInt()
        tabPaddingTopBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingTopBottom.toFloat(), dm).toInt()
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth.toFloat(), dm).toInt()
        // Uses an sp conversion, so the user's font scale is included, unlike the dp fields above.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat(), dm).toInt()

        // get system attrs (android:textSize and android:textColor)
        val a = context.obtainStyledAttributes(attrs, TEXT_ATTRS)
        textSize = a.getDimensionPixelSize(0, textSize)
        // Stays null when android:textColor is absent.
        textColor = a.getColorStateList(1)
        a.recycle()

        // get custom attrs
        val s = context.obtainStyledAttributes(attrs, MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip)
        indicatorColor = s.getColor(MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip_mini_widgets_pstsIndicatorColor, indicatorColor)
        underlineColor = s.getColor(MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip_mini_widgets_pstsUnderlineColor, underlineColor)
        dividerColor = s.getColor(MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip_mini_widgets_pstsDividerColor, dividerColor)
        // The indicator height is read from the pstsIndicatorWidth attribute.
        indicatorHeight = s.getDimensionPixelSize(MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip_mini_widgets_pstsIndicatorWidth, indicatorHeight)
        underlineHeight = s.getDimensionPixelSize(MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip_mini_widgets_pstsUnderlineHeight, underlineHeight)
        dividerPadding = s.getDimensionPixelSize(MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip_mini_widgets_pstsDividerPadding, dividerPadding)
        tabPaddingTopBottom = s.getDimensionPixelSize(MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip_mini_widgets_pstsTabPaddingTopBottom, tabPaddingTopBottom)
        tabPaddingLeftRight = s.getDimensionPixelSize(MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip_mini_widgets_pstsTabPaddingLeftRight, tabPaddingLeftRight)
        indicatorPadding = s.getDimensionPixelSize(MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip_mini_widgets_pstsIndicatorPadding, indicatorPadding)
        shouldExpand = s.getBoolean(MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip_mini_widgets_pstsShouldExpand, shouldExpand)
        scrollOffset = s.getDimensionPixelSize(MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip_mini_widgets_pstsScrollOffset, scrollOffset)
        allCaps = s.getBoolean(MiniWidgetsStyleables.mini_widgets_PagerSlidingTabStrip_mini_widgets_pstsTextAllCaps, allCaps)
        s.recycle()

        rectPaint = Paint()
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL

        dividerPaint = Paint()
        dividerPaint.isAntiAlias = true
        dividerPaint.strokeWidth = strokeWidth.toFloat()

        tabParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A height of 0 with weight 1 lets the LinearLayout hand out the full height in equal
        // shares.
        expandParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f)

        if (locale == null) {
            // locale is always null at this point, so it is always taken from the current
            // configuration.
            locale = resources.configuration.locale
        }
        tabTextPaddingLeft = resources.getDimensionPixelSize(DimenRes.mini_widgets_base_size_14)
        tabTextPaddingRight = resources.getDimensionPixelSize(DimenRes.mini_widgets_base_size_14)
        selectAnimation = AnimationUtils.loadAnimation(context, AnimResources.mini_widgets_ytab_select)
    }

    fun getDividerColor(): Int {
        return dividerColor
    }

    fun getDividerPadding(): Int {
        return dividerPadding
    }

    fun getIndicatorColor(): Int {
        return indicatorColor
    }

    fun getIndicatorHeight(): Int {
        return indicatorHeight
    }

    fun getMDelegatePageListener(): ViewPager.OnPageChangeListener? {
        return delegatePageListener
    }

    fun getScrollOffset(): Int {
        return scrollOffset
    }

    fun getShouldExpand(): Boolean {
        return shouldExpand
    }

    fun getTabPaddingTopBottom(): Int {
        return tabPaddingTopBottom
    }

    fun getTextColor(): ColorStateList? {
        return textColor
    }

    fun getTextSize(): Int {
        return textSize
    }

    fun getUnderlineColor(): Int {
        return underlineColor
    }

    fun getUnderlineHeight(): Int {
        return underlineHeight
    }

    /**
     * A null or empty groupName falls back to a plain text tab. Otherwise a group layout is
     * inflated, with the group name wrapped in hyphens, so "Puzzle" shows as "-Puzzle-".
     */
    fun addGroupTab(position: Int, title: String?, groupName: String?) {

        if (TextUtils.isEmpty(groupName)) {
            addTextTab(position, title)
        } else {
            // No parent is passed, so the inflated view gets its LayoutParams later, when
            // addTabView adds it to the container.
            val view = inflate(context, LayoutRes.mini_widgets_groupsliding_layout, null)
            val holder = GroupTabHolder().apply {
                setGroupView(view.findViewById(IdRes.tv_group))
                setTitleView(view.findViewById(IdRes.tv_title))
                val titleView = getTitleView()
                titleView?.text = title
                titleView?.gravity = Gravity.CENTER
                titleView?.setSingleLine()
                val groupView = getGroupView()
                groupView?.text = "-$groupName-"
                groupView?.gravity = Gravity.CENTER
                groupView?.setSingleLine()
            }
            // updateSelectedTab reads the tag. A GroupTabHolder is not a TabViewHolder, so group
            // tabs only get isSelected and a description refresh, with no bold or image changes.
            view.tag = holder
            // Only the title view becomes clickable, so taps on the group label do not switch
            // pages.
            addTabView(position, view, holder.getTitleView())
        }
    }

    /**
     * titleView is the click target: the whole view for text tabs, and just the title for group
     * tabs. The view is inserted at index position, so callers must add positions in order, as
     * populateTabs does.
     */
    fun addTabView(position: Int, view: View, titleView: View?) {
        if (titleView != null) {
            titleView.setOnClickListener {
                followPager = false
                pager?.setCurrentItem(position, false)
                updateSelectedTab(position)
            }
        }
        VViewUtils.setClickAnimByTouchListener(titleView)
        // Top padding always uses tabPaddingTopBottom. Bottom padding switches to a fixed
        // dimension when the system font level is 6 or 7, and uses tabPaddingTopBottom at other
        // levels.
        var textViewPadding = tabPaddingTopBottom
        MiniGameFontUtils.let {
            if (it.getSystemFontLevel(context) == 6) {
                textViewPadding = context.resources.getDimensionPixelSize(DimenRes.mini_widgets_base_size_8)
            } else if (it.getSystemFontLevel(context) == 7) {
                textViewPadding = context.resources.getDimensionPixelSize(DimenRes.mini_widgets_base_size_10)
            }
        }
        view.setPadding(tabPaddingLeftRight, tabPaddingTopBottom, tabPaddingLeftRight, textViewPadding)
        // shouldExpand is read here only, so changing it later affects only tabs added after the
        // change.
        tabContainer.addView(view, position, if (shouldExpand) expandParams else tabParams)
    }

    fun addTextTab(position: Int, title: String?) {
        val holder = TabViewHolder()
        // Uses the big-font layout whenever font level 6 is supported.
        val tabLayoutId = if (MiniGameFontUtils.isFontLevelSupported(context, 6)) LayoutRes.mini_widgets_view_vertical_tab_big_font else LayoutRes.mini_widgets_view_vertical_tab
        val view = LayoutInflater.from(context).inflate(tabLayoutId, this, false)
        val textView = view.findViewById<TextView>(IdRes.tv_title)
        val bgView = view.findViewById<View>(IdRes.tab_bg)
        val imageView = view.findViewById<ImageView>(IdRes.tab_img)
        textView?.let { ViewUtils.applyTextStyle(it, 0) }
        holder.setTitleView(textView)
        holder.setImageView(imageView)
        view.tag = holder
        textView.text = title
        ViewUtils.applyTextStyle(textView, 0)
        // context is cast to Activity here, so this method expects an Activity context.
        if (FoldableScreenChecker.shouldUseTabletLayout(context as Activity)) {
            // The width is raw pixels and applies only to the params from inflation. addTabView
            // replaces those params with the shared tabParams, which is why the width is applied
            // again after adding.
            view.layoutParams.width = 240
            bgView.layoutParams.height = context.resources.getDimensionPixelSize(DimenRes.mini_widgets_base_size_78)
            textView.layoutParams.height = context.resources.getDimensionPixelSize(DimenRes.mini_widgets_base_size_78)
        }

        addTabView(position, view, view)
        if (FoldableScreenChecker.shouldUseTabletLayout(context as Activity)) {
            // Copies the shared LinearLayout params before setting width 240, so tabParams itself,
            // and with it every other tab, stays unchanged.
            view.layoutParams = LinearLayout.LayoutParams(view.layoutParams as LinearLayout.LayoutParams).apply { width = 240 }
        }
    }

    /**
     * 由适配器提供每个 Tab 的分组名称
     */
    interface TabTitleProvider {
        fun getTabTitle(position: Int): String
    }

    /**
     * Rebuilds every tab from the current adapter. It is safe to call again after the adapter
     * changes, because existing views are removed first.
     */
    fun populateTabs() {
        tabContainer.removeAllViews()
        tabCount = pager?.adapter?.count ?: 0
        for (i in 0 until tabCount) {
            val adapter = pager?.adapter
            if (adapter is TabTitleProvider) {
                // The string template turns a null page title into the text "null".
                addGroupTab(i, "${adapter.getPageTitle(i)}", adapter.getTabTitle(i))
            } else {
                addTextTab(i, "${pager?.adapter?.getPageTitle(i)}")
            }
        }
        // Child tops are 0 until layout runs, so scrolling and selection wait for the next global
        // layout. The listener removes itself so it runs once per populateTabs.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                currentPosition = pager?.currentItem ?: 0
                scrollToTab(currentPosition, 0)
                updateSelectedTab(currentPosition)
            }
        })
    }

    /**
     * Stored as the tag of group tab views. Its title and group views may be null if the layout
     * lacks those ids.
     */
    inner class GroupTabHolder {
        private var groupView: TextView? = null
        private var titleView: TextView? = null

        fun getGroupView(): TextView? {
            return groupView
        }

        fun getTitleView(): TextView? {
            return titleView
        }

        fun setGroupView(groupView: TextView?) {
            this.groupView = groupView
        }

        fun setTitleView(titleView: TextView?) {
            this.titleView = titleView
        }
    }

    /**
     * Stored as the tag of text tab views, so updateSelectedTab can restyle the title and show or
     * hide the image.
     */
    inner class TabViewHolder {
        private var titleView: TextView? = null
        private var imageView: ImageView? = null

        fun getImageView(): ImageView? {
            return imageView
        }

        fun getTitleView(): TextView? {
            return titleView
        }

        fun setImageView(imageView: ImageView?) {
            this.imageView = imageView
        }

        fun setTitleView(titleView: TextView?) {
            this.titleView = titleView
        }
    }

    /**
     * positionOffset is in pixels. Every target except an exact stop on tab 0 is pulled up by
     * scrollOffset, so the tab keeps some earlier context visible. Example: tab 3 with top 300 and
     * scrollOffset 104 gives scrollTo(0, 196), while tab 0 with offset 0 gives 0. ScrollView
     * clamps the value to its scroll range.
     */
    fun scrollToTab(tabPosition: Int, positionOffset: Int) {
        if (tabCount == 0) {
            return
        }

        // The tabCount guard does not bound tabPosition, so callers must pass an index smaller
        // than the container's child count.
        var newScrollY = tabContainer.getChildAt(tabPosition).top + positionOffset
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollY -= scrollOffset
        }
        // The comparison is with the last requested value, not the current scrollY.
        if (newScrollY != lastScrollY) {
            lastScrollY = newScrollY
            //第一个参数是横坐标(往右拉变正)，第二个参数是纵坐标(往上拉变正)，scrollTo() 是移动到某个具体的点，scrollBy() 是移动这么多距离。
            scrollTo(0, newScrollY)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * The cast assumes state came from onSaveInstanceState below. Only currentPosition is
     * restored, and tab selection is not re-applied here.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        currentPosition = savedState.getPosition()
        requestLayout()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        // Wraps the ScrollView's own state so the superclass can restore its part first.
        val savedState = SavedState(parcelable)
        savedState.setPosition(currentPosition)
        return savedState
    }

    fun onTabStyleChanged() {

    }


    /**
     * 更新指定Tab的选中状态，更新图片和字体
     */
    fun updateSelectedTab(selectedTab: Int) {
        if ((selectedTab < 0) || (selectedTab >= tabCount) || !tabContainer.getChildAt(selectedTab).isSelected) {
            for (tabIndex in 0 until tabCount) {
                val tabView = tabContainer.getChildAt(tabIndex)
                val selected = (tabIndex == selectedTab)
                tabView.isSelected = selected
                val holder = tabView.tag
                if (holder is TabViewHolder) {
                    if (MiniGameFontUtils.isFontLevelSupported(context, 6) &&
                            !FoldableScreenChecker.isTabletEnabled()) {
                        holder.getTitleView()?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    } else {
                        holder.getTitleView()?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }
                    holder.getTitleView()?.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    holder.getImageView()?.visibility = if (selected) VISIBLE else GONE
                }
                tabView.refreshDescription()
            }
        }

    }

    /**
     * The value is only stored.
     */
    fun setAllCaps(allCaps: Boolean) {
        this.allCaps = allCaps
    }

    fun setDividerColor(dividerColor: Int) {
        this.dividerColor = dividerColor
        invalidate()
    }

    fun setDividerColorResource(resId: Int) {
        this.dividerColor = resources.getColor(resId)
        invalidate()
    }

    fun setDividerPadding(dividerPadding: Int) {
        this.dividerPadding = dividerPadding
        invalidate()
    }

    fun setIndicatorColor(indicatorColor: Int) {
        this.indicatorColor = indicatorColor
        invalidate()
    }

    fun setIndicatorColorResource(resId: Int) {
        this.indicatorColor = resources.getColor(resId)
        invalidate()
    }

    fun setIndicatorHeight(indicatorLineHeightPx: Int) {
        this.indicatorHeight = indicatorLineHeightPx
        invalidate()
    }

    fun setMDelegatePageListener(listener: ViewPager.OnPageChangeListener?) {
        delegatePageListener = listener
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        delegatePageListener = listener
    }

    fun setScrollOffset(scrollOffsetPx: Int) {
        this.scrollOffset = scrollOffsetPx
        invalidate()
    }

    /**
     * Existing tabs keep their params, because shouldExpand is read only when tabs are added.
     */
    fun setShouldExpand(shouldExpand: Boolean) {
        this.shouldExpand = shouldExpand
        requestLayout()
    }

    fun setTabPaddingTopBottom(tabPaddingTopBottomPx: Int) {
        this.tabPaddingTopBottom = tabPaddingTopBottomPx
        onTabStyleChanged()
    }

    fun setTextColor(textColor: ColorStateList?) {
        this.textColor = textColor
        onTabStyleChanged()
    }

    fun setTextColorResource(resId: Int) {
        this.textColor = resources.getColorStateList(resId)
        onTabStyleChanged()
    }

    fun setTextSize(textSizePx: Int) {
        this.textSize = textSizePx
        onTabStyleChanged()
    }

    fun setUnderlineColor(underlineColor: Int) {
        this.underlineColor = underlineColor
        invalidate()
    }

    fun setUnderlineColorResource(resId: Int) {
        this.underlineColor = resources.getColor(resId)
        invalidate()
    }

    fun setUnderlineHeight(underlineHeightPx: Int) {
        this.underlineHeight = underlineHeightPx
        invalidate()
    }

    /**
     * pager is assigned before the adapter check, so it stays set even when the exception is
     * thrown. The listener is registered before tabs are built.
     */
    fun setViewPager(pager: ViewPager) {
        this.pager = pager
        if (pager.adapter == null) {
            throw IllegalStateException("ViewPager does not have adapter instance.")
        }
        pager.addOnPageChangeListener(pageListener)
        populateTabs()
    }

    /**
     * Handles this strip's own reaction to each event first, then forwards the event unchanged to
     * the delegate.
     */
    private inner class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {

            // Once scrolling settles, snaps the column to the current item with no partial offset.
            // pager is non-null here because the listener is only registered in setViewPager.
            if (state == ViewPager.SCROLL_STATE_IDLE && followPager) {
                scrollToTab(pager!!.currentItem, 0)
            }
            if (getMDelegatePageListener() != null) {
                getMDelegatePageListener()?.onPageScrollStateChanged(state)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            // The pixel offset follows the tab's height. Position 2 with a height of 120 and
            // positionOffset 0.5 scrolls to that tab's top + 60 - scrollOffset.
            currentPosition = position
            currentPositionOffset = positionOffset

            invalidate()

            // The null check skips positions that have no tab view, such as pages added before the
            // next populateTabs.
            if (tabContainer.getChildAt(position) != null && followPager) {
                scrollToTab(position, (tabContainer.getChildAt(position).height * positionOffset).toInt())
            }

            if (getMDelegatePageListener() != null) {
                getMDelegatePageListener()?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        }

        override fun onPageSelected(position: Int) {
            // Runs even when followPager is false, so the highlight always tracks the selected
            // page.
            updateSelectedTab(position)

            if (getMDelegatePageListener() != null) {
                getMDelegatePageListener()?.onPageSelected(position)
            }
        }

    }

    /**
     * Carries only the tab position. It is written after the superclass data and read back in the
     * same order.
     */
    class SavedState : View.BaseSavedState {
        private var position = 0

        constructor(superState: Parcelable?) : super(superState)

        /**
         * Used by CREATOR. The Parcel is never null on that path.
         */
        constructor(parcel: Parcel?) : super(parcel) {
            position = parcel!!.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(position)
        }

        fun getPosition(): Int {
            return position
        }

        fun setPosition(position: Int) {
            this.position = position
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup
             * requires.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        /**
         * The order fixes the indexes used in init: 0 is textSize and 1 is textColor.
         */
        val TEXT_ATTRS = intArrayOf(
            android.R.attr.textSize,  // 0
            android.R.attr.textColor // 1
        )
    }
}
