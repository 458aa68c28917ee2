/*
 * Shows a full-screen overlay with a dimmed backdrop and a panel that slides in from the left,
 * listing category groups as vertical tabs linked to a ViewPager2 of category labels. setupViews
 * inflates the layout, builds the adapter and animators, and observes an activity-scoped
 * CategoryViewModel whose category groups feed setCategories, which links tabs to pages. show adds
 * the view to the activity window's content and starts the slide-in. A backdrop tap, a leftward
 * fling or a label click calls dismissWithAnimation, which slides the panel out and removes the
 * view from its parent when the animation ends. Layout widths and span counts depend on tablet
 * screen style, foldable full screen, density level and font level, and are recomputed on tablet
 * configuration changes.
 */
package com.vivo.minigamecenter.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.classify.CategoryLabelAdapter
import app.classify.ClassifyCategoryAdapter
import app.font.util.FontLoader
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import category.CategoryViewModel
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.NavigationBarUtils
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.page.classify.entity.Category
import com.vivo.minigamecenter.page.classify.entity.ThreeLevelCategory
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.widgets.LoadView
import ui.ViewUtils
import report.ReportHelper
import com.torviria.core.utils.VResUtils
import kotlin.math.abs

// All category label tabs panel
class AllLabelTabContainerView : FrameLayout {
    /**
     * Detects a leftward fling on the overlay; onInterceptTouchEvent feeds every event here, so
     * children keep their touches unless the detector reports a handled gesture.
     */
    private val gestureDetector =
        GestureDetector(this.context, object : GestureDetector.SimpleOnGestureListener() {
            // Compared against the travelled distance in pixels, not against the fling velocity.
            private val flingThreshold = 500

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // Without the down event no distance can be computed, so the fling is reported as
                // unhandled.
                if (e1 != null) {
                    // moveY holds the horizontal distance e1.x - e2.x and moveX the vertical
                    // distance; a positive moveY means the finger moved left.
                    val moveY = e1.x - e2.x
                    val moveX = e1.y - e2.y
                    // Dismisses only when the motion is more horizontal than vertical and covers
                    // more than 500 px leftward, e.g. x from 800 to 200 with y changing by 50.
                    if (abs(moveY) > abs(moveX) && moveY > flingThreshold) {
                        dismissWithAnimation()
                    }
                    // Any fling that has a down event counts as handled, even when it did not
                    // dismiss.
                    return true
                }
                return false
            }
        })
    /**
     * Receives both backdrop dismissals and label clicks forwarded from the adapter.
     */
    private var dismissListener: DismissListener? = null
    private var contentContainer: ViewGroup? = null
    private var tabLayout: VerticalTabLayout? = null
    private var adapter: ClassifyCategoryAdapter? = null
    private var viewPager: ViewPager2? = null
    private var loadView: LoadView? = null
    private var titleView: TextView? = null
    private var titleMark: View? = null
    private var hideAnimator: ObjectAnimator? = null
    private var showAnimator: ObjectAnimator? = null
    /**
     * Position of the currently selected tab, or -1 when findTabIndex could not match it.
     */
    private var selectedIndex = 0
    /**
     * Index passed to show, sent along with every tab-selection report.
     */
    private var categoryIndex = 0
    private var categories: List<Category>? = null
    private var viewModel: CategoryViewModel? = null
    /**
     * Set once a slide-out starts so repeated dismiss calls do not restart it; show clears it.
     */
    private var dismissing = false

    /**
     * Extends the label click listener so one object gets both click forwarding and
     * backdrop-dismiss notice.
     */
    interface DismissListener : CategoryLabelAdapter.OnCategoryClickListener {
        fun onDismiss()
    }

    var onDismissListener: DismissListener?
        get() = dismissListener
        set(value) {
            dismissListener = value
        }

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupViews()
    }

    private fun setupViews() {
        // Only a MainActivity context gets a panel; any other context returns here and leaves the
        // view empty with no animators or adapter.
        val activity = this.context as? MainActivity ?: return
        View.inflate(activity, R.layout.mini_category_all_label_view, this)
        // The overlay fills its parent so the dimmed backdrop covers the whole window.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setBackgroundColor(ColorUtils.applyAlpha(ColorUtils.getColorFromResource(R.color.mini_common_black), 0.3f))
        // A tap outside the panel reaches the root view, so it both slides out and tells the
        // listener through onDismiss.
        setOnClickListener {
            dismissWithAnimation()
            dismissListener?.onDismiss()
        }
        contentContainer = findViewById(R.id.label_content_container)
        loadView = findViewById(R.id.layout_load_data)
        tabLayout = findViewById(R.id.label_tab_layout)
        viewPager = findViewById(R.id.label_view_pager)
        titleView = findViewById(R.id.label_title)
        titleMark = findViewById(R.id.label_title_mark)

        // Pager padding and width are set before the adapter is built.
        updatePagerWidth()

        tabLayout?.let { ViewUtils.setMode(it, 0) }
        titleView?.typeface = FontLoader.getTypefaceByWeight(600)

        // Must follow findViewById, since createAnimators dereferences contentContainer with a
        // non-null assertion.
        createAnimators()

        if (adapter == null) {
            adapter = ClassifyCategoryAdapter(null, object : CategoryLabelAdapter.OnCategoryClickListener {
                override fun onCategoryClick(
                    categoryId: Long?,
                    categoryName: String?,
                    tabIndex: String?,
                    tabName: String?,
                    threeCategory: ThreeLevelCategory?,
                    categoryType: String?
                ) {
                    // A label click is forwarded first and then dismisses, but onDismiss is not
                    // called on this path.
                    dismissListener?.onCategoryClick(categoryId, categoryName, tabIndex, tabName, threeCategory, categoryType)
                    dismissWithAnimation()
                }
            })
        }
        // 禁用RecyclerView默认的越界回弹效果
        viewPager?.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
        // Width and span count must be on the adapter before it is attached, so the first layout
        // uses them.
        updateAdapterSize()
        viewPager?.adapter = adapter
        // Keeps one page on each side laid out.
        viewPager?.offscreenPageLimit = 1
        // The default indicator is removed; selection is shown through the tab views' styles in
        // updateTabs.
        tabLayout?.setSelectedTabIndicator(null)
        tabLayout?.addOnTabSelectedListener(object : VerticalTabLayout.OnTabSelectedListener<VerticalTabLayout.Tab> {
            override fun onTabUnselected(tab: VerticalTabLayout.Tab?) {
                // Unused
            }

            override fun onTabSelected(tab: VerticalTabLayout.Tab?, isReselect: Boolean) {
                updateTabs(tab)
            }

            override fun onTabReselected(tab: VerticalTabLayout.Tab?) {
                // Unused
            }
        })
        // On tablets the first three screen styles fix the tab column width; the last two leave
        // the inflated width.
        if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(activity, {
                tabLayout?.layoutParams?.width = DisplayHelper.dipToPxForContext(activity, 73f)
            }, {
                tabLayout?.layoutParams?.width = DisplayHelper.dipToPxForContext(activity, 88.8f)
            }, {
                tabLayout?.layoutParams?.width = DisplayHelper.dipToPxForContext(activity, 88.8f)
            }, {
            }, {
            })
        }

        // The ViewModel is scoped to the activity, so the data can outlive this view;
        // removeObservers detaches the observers.
        viewModel = ViewModelProvider(activity).get(CategoryViewModel::class.java)
        // Retrying switches back to the content state before asking the ViewModel to load again.
        loadView?.setReloadAction {
            loadView?.showContent()
            viewModel?.loadCategories()
        }
        loadView?.showContent()
        // New category groups replace the data, clear the failure flag and hide the load view's
        // loading state.
        viewModel?.categoryGroups?.observe(activity, Observer {
            setCategories(it.tabs)
            viewModel?.loadFailed?.value = false
            loadView?.hideLoading()
        })
        // Only a true failure value changes the load view; false is ignored here.
        viewModel?.loadFailed?.observe(activity, Observer<Boolean> {
            // 一级分类加载失败
            if (it) {
                loadView?.showLoading()
            }
        })
    }

    private fun createAnimators() {
        // Off-screen offset of the panel, a negative pixel value for 314 dp, so the panel sits
        // left of the screen.
        val width = DisplayHelper.dipToPx(-314f)
        val container = contentContainer!!
        // Slides the panel from the left offset to 0 on show, with the backdrop alpha rising as it
        // moves.
        hideAnimator = ObjectAnimator.ofFloat(container, "translationX", width.toFloat(), 0f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                // Alpha is 0.3 * (1 - value / width): with width -900 px, value -900 gives 0, -450
                // gives 0.15, and 0 gives the full 0.3.
                setBackgroundColor(
                    ColorUtils.applyAlpha(
                        ColorUtils.getColorFromResource(
                            R.color.mini_common_black
                        ), 0.3f * (1 - value / width)
                    )
                )
            }
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        // Slides the panel from 0 back to the left offset on dismiss, fading the backdrop from 0.3
        // to 0.
        showAnimator = ObjectAnimator.ofFloat(container, "translationX", 0f, width.toFloat()).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                setBackgroundColor(
                    ColorUtils.applyAlpha(
                        ColorUtils.getColorFromResource(
                            R.color.mini_common_black
                        ), 0.3f * (1 - value / width)
                    )
                )
            }
            addListener(object : AnimatorListenerAdapter() {
                // Removing the view from its parent after the slide-out is what makes
                // isAttachedToParent false again, so show can add it later.
                override fun onAnimationEnd(animation: Animator) {
                    val parent = this@AllLabelTabContainerView.parent
                    if (parent is ViewGroup) {
                        parent.removeView(this@AllLabelTabContainerView)
                    }
                }
            })
            duration = 300
            interpolator = AccelerateInterpolator()
        }
    }

    /**
     * The adapter lays out labels from the container width in pixels and the number of columns.
     */
    private fun updateAdapterSize() {
        adapter?.containerWidth = getScreenWidth()
        adapter?.spanCount = getSpanCount()
    }

    /**
     * 处理系统Insets事件
     *
     * @param insets 系统Insets事件
     * @return 对应系统Insets事件
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Insets are handled only while the overlay sits in a window; gesture navigation gets the
        // status bar style at once, otherwise full-screen mode is applied on the next frame via
        // post.
        if (isAttachedToParent()) {
            val isGestureNavigation = NavigationBarUtils.isGestureNavigationOn(context)
            val activity = ActivityUtils2.getActivityFromContext(context)
            val mainActivity = activity as? MainActivity
            if (isGestureNavigation) {
                mainActivity?.applyStatusBarStyle()
            } else {
                post {
                    mainActivity?.applyFullScreenMode()
                }
            }
        }
        return super.onApplyWindowInsets(insets)
    }

    // 配置变化时重新计算布局大小
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only tablets recompute sizes; the 200 ms delay lets the new configuration settle before
        // widths are read.
        if (!DeviceUtils.isTablet) return
        postDelayed({
            updatePagerWidth()
            updateAdapterSize()
            adapter?.notifyDataSetChanged()
        }, 200)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(ev)
    }

    /**
     * Being attached here means having any parent; show adds the view and the slide-out end
     * removes it.
     */
    private fun isAttachedToParent(): Boolean {
        return parent != null
    }

    /**
     * Returns the usable label width in pixels: the container width per screen style, less 10 dp
     * and 12 dp on tablets and foldables, or less 16 dp and 17 dp on phones.
     */
    private fun getScreenWidth(): Int {
        val containerWidth = if (DeviceUtils.isTablet) {
            val containerWidth = DeviceUtils.selectByScreenStyle(context, {
                DisplayHelper.dipToPxForContext(context, 434f)
            }, {
                DisplayHelper.dipToPxForContext(context, 720f)
            }, {
                DisplayHelper.dipToPxForContext(context, 720f)
            }, {
                DisplayHelper.dipToPxForContext(context, 434f)
            }, {
                DisplayHelper.dipToPxForContext(context, 253f)
            })
            // For example, a 720 dp container leaves 720 - 10 - 12 = 698 dp worth of pixels.
            containerWidth - DisplayHelper.dipToPxForContext(context, 10f) - DisplayHelper.dipToPxForContext(context, 12f)
        } else if (DeviceUtils.isFoldableFullscreen(context as? Activity)) {
            DisplayHelper.dipToPxForContext(context, 434f) - DisplayHelper.dipToPxForContext(
                context, 10f
            ) - DisplayHelper.dipToPxForContext(context, 12f)
        } else {
            // At density levels 5 and 4 the phone width, 253 - 16 - 17 = 220 dp in pixels, is
            // divided by that level's scale and returned directly.
            if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_5) {
                return ((DisplayHelper.dipToPxForContext(context, 253f) - DisplayHelper.dipToPxForContext(context, 16f) -
                        DisplayHelper.dipToPxForContext(context, 17f)) / DensityUtils.DensityLevel.LEVEL_5.scale
                    ).toInt()
            } else if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4) {
                return ((DisplayHelper.dipToPxForContext(context, 253f) - DisplayHelper.dipToPxForContext(context, 16f) -
                        DisplayHelper.dipToPxForContext(context, 17f)) / DensityUtils.DensityLevel.LEVEL_4.scale
                    ).toInt()
            }
            DisplayHelper.dipToPxForContext(context, 253f) - DisplayHelper.dipToPxForContext(context, 16f) - DisplayHelper.dipToPxForContext(context, 17f)
        }
        return containerWidth
    }

    /**
     * Columns per row: by screen style on tablets, 5 on foldables in full screen, and on phones 2
     * when font level 6 is supported, otherwise 3.
     */
    private fun getSpanCount(): Int {
        val spanCount = if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(context, {
                5
            }, {
                7
            }, {
                7
            }, {
                5
            }, {
                3
            })
        } else if (DeviceUtils.isFoldableFullscreen(context as? Activity)) {
            5
        } else {
            if (MiniGameFontUtils.isFontLevelSupported(context, 6)) {
                2
            } else {
                3
            }
        }
        return spanCount
    }

    // 设置所有的数据
    private fun setCategories(categories: List<Category>?) {
        // The list is kept here for tab text and tab styling, and also handed to the adapter that
        // builds the pages.
        this.categories = categories
        this.adapter?.categories = categories
        updateAdapterSize()
        this.adapter?.notifyDataSetChanged()
        // Each call builds a new linker that creates one tab per page; the non-null assertions
        // require setupViews to have found both views.
        VerticalTabPagerLinker(tabLayout!!, viewPager!!) { tab, position ->
            val context = this@AllLabelTabContainerView.context ?: return@VerticalTabPagerLinker
            val tabView = CategoryItemView(context, 12f)
            // The selected background follows night mode: black in dark theme, white otherwise.
            tabView.setSelectBgColor(
                VResUtils.getColor(
                    context,
                    if (ViewUtils.isNightMode(context)) {
                        R.color.mini_common_black
                    } else {
                        R.color.mini_common_white
                    }
                )
            )

            // Tab text comes from the category at the same position as the page.
            categories?.get(position)?.let {
                tabView.bindText(it.name, position)
            }

            tab.tabView = tabView
            tab?.tabView?.isFocusable = true
        }.link()
    }

    /**
     * Sets the pager's horizontal padding, 20 or 10 dp per tablet screen style and 10 dp
     * elsewhere, and its width: 434 or 720 dp per tablet style or 240 dp on the narrowest, 434 dp
     * on foldables in full screen, and 240 dp on phones.
     */
    private fun updatePagerWidth() {
        viewPager?.let {
            val pagerPaddingSideLength = if (DeviceUtils.isTablet) {
                DeviceUtils.selectByScreenStyle(
                    it.context,
                    {
                        DisplayHelper.dipToPxForContext(it.context, 20f)
                    },
                    {
                        DisplayHelper.dipToPxForContext(it.context, 20f)
                    },
                    {
                        DisplayHelper.dipToPxForContext(it.context, 20f)
                    },
                    {
                        DisplayHelper.dipToPxForContext(it.context, 10f)
                    },
                    {
                        DisplayHelper.dipToPxForContext(it.context, 10f)
                    }
                )
            } else {
                DisplayHelper.dipToPxForContext(it.context, 10f)
            }
            it.setPadding(pagerPaddingSideLength, 0, pagerPaddingSideLength, 0)

            val layoutParams = it.layoutParams
            layoutParams.width = if (DeviceUtils.isTablet) {
                DeviceUtils.selectByScreenStyle(
                    it.context,
                    {
                        DisplayHelper.dipToPxForContext(it.context, 434f)
                    },
                    {
                        DisplayHelper.dipToPxForContext(it.context, 720f)
                    },
                    {
                        DisplayHelper.dipToPxForContext(it.context, 720f)
                    },
                    {
                        DisplayHelper.dipToPxForContext(it.context, 434f)
                    },
                    {
                        DisplayHelper.dipToPxForContext(it.context, 240f)
                    }
                )
            } else if (DeviceUtils.isFoldableFullscreen(it.context as? Activity)) {
                DisplayHelper.dipToPxForContext(it.context, 434f)
            } else {
                // At density levels 5 and 4 the 240 dp phone width is divided by the level's
                // scale, matching the scaling in getScreenWidth.
                if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_5) {
                    ((DisplayHelper.dipToPxForContext(
                        it.context, 240f
                    )) / DensityUtils.DensityLevel.LEVEL_5.scale).toInt()
                } else if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4) {
                    ((DisplayHelper.dipToPxForContext(
                        it.context, 240f
                    )) / DensityUtils.DensityLevel.LEVEL_4.scale).toInt()
                } else {
                    DisplayHelper.dipToPxForContext(it.context, 240f)
                }
            }
            // Reassigning the layout params makes the new width take effect.
            it.layoutParams = layoutParams
        }
    }

    /**
     * Restyles every tab by its position relative to the selection, then reports the selected
     * category name together with categoryIndex.
     */
    private fun updateTabs(tab: VerticalTabLayout.Tab?) {
        val layout = tabLayout ?: return
        val tabCount = layout.tabCount
        val categoryCount = categories?.size ?: 0
        val selectedIdx = findTabIndex(layout, tab)
        selectedIndex = selectedIdx
        // Only positions that have both a tab and a category are styled.
        val minCount = minOf(tabCount, categoryCount)
        for (index in 0 until minCount) {
            val singleTab = layout.getTabAt(index)
            val tabView = singleTab?.tabView as? CategoryItemView
            // With 5 categories and tab 2 selected: tab 1 gets style 3, tab 2 style 2, tab 3 style
            // 4, tabs 0 and 4 style 0; if tab 4 is selected it gets style 1 instead of 2.
            if (index == selectedIdx) {
                if (selectedIdx == categoryCount - 1) {
                    tabView?.applyTabStyle(1)
                } else {
                    tabView?.applyTabStyle(2)
                }
            } else if (index == selectedIdx - 1) {
                tabView?.applyTabStyle(3)
            } else if (index == selectedIdx + 1) {
                tabView?.applyTabStyle(4)
            } else {
                tabView?.applyTabStyle(0)
            }
        }
        val category = categories?.getOrNull(selectedIdx)?.name
        ReportHelper.reportButtonClick(category, 0, categoryIndex)
    }

    /**
     * Finds the tab's position by identity comparison, scanning positions 0 through the category
     * count inclusive, and returns -1 when none matches.
     */
    private fun findTabIndex(layout: VerticalTabLayout, tab: VerticalTabLayout.Tab?): Int {
        val categoryCount = categories?.size ?: 0
        for (index in 0..categoryCount) {
            if (layout.getTabAt(index) == tab) {
                return index
            }
        }
        return -1
    }

    fun show(activity: Activity?, index: Int) {
        // A second show while the overlay is already in a window does nothing.
        if (isAttachedToParent()) return
        activity?.window?.addContentView(
            this, WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        )
        // Clearing the flag lets a later dismiss run its slide-out.
        dismissing = false
        // hideAnimator is the slide-in from the left edge.
        hideAnimator?.start()
        categoryIndex = index
        ReportHelper.reportButtonExposure(index)
    }

    fun dismissWithAnimation() {
        // No effect when the view is not in a window or a slide-out is already running.
        if (!isAttachedToParent() || dismissing) return
        dismissing = true
        // showAnimator slides the panel out and removes this view from its parent at the end.
        showAnimator?.start()
    }

    /**
     * Detaches both LiveData observers registered in setupViews; they are tied to the activity's
     * lifecycle, not to this view's.
     */
    fun removeObservers() {
        val activity = context as? MainActivity
        if (activity != null) {
            viewModel?.categoryGroups?.removeObservers(activity)
            viewModel?.loadFailed?.removeObservers(activity)
        }
    }
}
