/*
 * Hosts an auto-turning Banner of SK items with a page indicator, reports exposure for the page
 * currently shown, and decides when scrolling parents may take over touch drags. initView must run
 * before the first setData, because the adapter is handed to the banner only when it is first
 * created. Auto-turning is started and stopped from window attach and detach, view and window
 * visibility, and SKPageVisibilityEvent from EventBus, with one flag keeping repeat calls from
 * restarting the banner. Each page change reruns onAttach while the page is marked visible, so a
 * newly selected item can be reported.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.util5.EventBusUtils
import androidx.core.content.ContextCompat
import com.torviria.widget.pageindicator.VPageIndicator
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.event.SKPageVisibilityEvent
import com.vivo.minigamecenter.widgets.pager2.Banner
import contracts.Lifecycle2
import org.greenrobot.eventbus.Subscribe
import exposure.ExposureReporter
import org.greenrobot.eventbus.ThreadMode
import app.report.welfare.SKItemCardItem
import ui.ViewUtils
import app.welfare2.SKItemAdapter
import app.welfare2.SKViewData

class SKView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Lifecycle2 {

    private var pageIndicator: VPageIndicator? = null
    private var banner: Banner? = null
    private var bannerAdapter: SKItemAdapter? = null
    /**
     * True after startTurning until stopTurning, so the many triggers below call each at most once
     * per transition.
     */
    private var autoTurning = false

    private var viewPager: ViewPager2? = null
    /**
     * Touch position at ACTION_DOWN, compared with later moves to find the drag direction.
     */
    private var downX = 0
    private var downY = 0

    init {
        inflate(context, R.layout.mini_welfare_point_mall_sk_view, this)
    }

    fun setData(data: SKViewData) {
        bannerData = data

        // The first call creates and attaches the adapter; later calls only resubmit items to it.
        var adapter = bannerAdapter
        if (adapter == null) {
            adapter = SKItemAdapter()
            bannerAdapter = adapter
            adapter.submitSKItems(data.skItemList, data.tabName)
            banner?.setAdapter(adapter)
        } else {
            adapter.submitSKItems(data.skItemList, data.tabName)
        }
    }

    /**
     * Read by onAttach for exposure reports; while it is null onAttach reports nothing.
     */
    private var bannerData: SKViewData? = null

    fun initView() {
        ViewUtils.setViewMode(this, 0)
        pageIndicator = findViewById(R.id.second_indicator)
        pageIndicator?.setPageColors(ContextCompat.getColor(context, R.color.mini_color_10_000000), ContextCompat.getColor(context, R.color.mini_color_FFD919))
        banner = findViewById(R.id.second_banner)
        setBannerNestedScroll(banner)
        // Pages turn every 3000 ms once startAutoTurning runs.
        banner?.setIndicator(pageIndicator)?.setAutoTurningTime(3000)
        banner?.setOuterPageChangeListener(PageChangeListener())

        // Gives the pager's inner container a 1-pixel horizontal padding and lets its children
        // draw into that padding.
        val clipChildrenView =
            (((banner?.getChildAt(0) as? ViewGroup)?.getChildAt(0)) as? ViewGroup)
        if (clipChildrenView != null) {
            clipChildrenView.setPadding(1, 0, 1, 0)
            clipChildrenView.clipToPadding = false
        }
    }

    fun startAutoTurning() {
        if (!autoTurning) {
            autoTurning = true
            banner?.startTurning()
        }
    }

    private fun stopAutoTurning() {
        if (autoTurning) {
            autoTurning = false
            banner?.stopTurning()
        }
    }

    private fun setBannerNestedScroll(banner: Banner?) {
        if (banner != null) {
            val viewPager2 = banner.getViewPager2()
            if (viewPager2 != null) {
                // The pager is kept even when it has no children yet, because
                // onInterceptTouchEvent reads it.
                viewPager = viewPager2
                if (viewPager2.childCount <= 0) {
                    return
                }

                val childView = viewPager2.getChildAt(0)
                if (childView is RecyclerView) {
                    // Stops the inner RecyclerView from passing its scrolling on to enclosing
                    // nested-scroll parents.
                    childView.isNestedScrollingEnabled = false
                }
            }
        }
    }

    /**
     * Last page reported for exposure; -1 means none, so the next visible onAttach reports again.
     */
    private var lastPosition = -1
    override fun onAttach() {
        val localBannerData = bannerData ?: return
        val currentPager = banner?.getCurrentPager() ?: -1
        // A page counts only while this view is mostly on screen; otherwise lastPosition resets so
        // the page is reported again when it returns.
        val isVisible = ExposureReporter.isMostlyVisible(this)
        if (isVisible) {
            if (lastPosition != currentPager) {
                lastPosition = currentPager
                // An out-of-range page is recorded as reported but produces no exposure.
                val skItem = localBannerData.skItemList?.getOrNull(currentPager) ?: return
                val cardItem = SKItemCardItem(skItem, localBannerData.tabName)
                ExposureReporter.getInstance().addExposure(cardItem, emptyList())
            }
        } else {
            lastPosition = -1
        }
    }

    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // While the page is hidden, each selection just clears lastPosition so exposure fires
            // once the page is shown again.
            if (visibleToUser) {
                onAttach()
            } else {
                onDetach2()
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // EventBus registration is paired with window attach and detach so the subscriber is
        // removed when the view leaves the window.
        EventBusUtils.registerSafely(this)
        startAutoTurning()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregisterSafely(this)
        stopAutoTurning()
    }

    // Keeps the parent from intercepting drags along the pager's orientation.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // disable is true when the pager ignores user input or has at most one item; with no pager
        // the item count is unknown and disable is false.
        val disable: Boolean = if (viewPager == null || viewPager!!.isUserInputEnabled) {
            viewPager?.adapter?.itemCount?.let {
                it <= 1
            } ?: false
        } else {
            true
        }
        val action = ev.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x.toInt()
                downY = ev.y.toInt()
                // On touch down the parent is kept from intercepting unless the pager cannot move.
                parent.requestDisallowInterceptTouchEvent(!disable)
            }

            MotionEvent.ACTION_MOVE -> {
                val x = ev.x.toInt()
                val y = ev.y.toInt()
                val dx = Math.abs(x - downX)
                val dy = Math.abs(y - downY)
                // True when the drag runs along the pager's own orientation. Example: horizontal
                // pager, dx 30 and dy 10 gives true, so the parent is blocked and the pager keeps
                // the gesture.
                val isVerticalScroll = if (viewPager?.orientation == ViewPager2.ORIENTATION_VERTICAL) {
                    dy > dx
                } else if (viewPager?.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    dx > dy
                } else {
                    false
                }
                val isHorizontalScroll = if (viewPager == null || disable) false else isVerticalScroll
                parent.requestDisallowInterceptTouchEvent(isHorizontalScroll)
            }

            MotionEvent.ACTION_UP -> {
                // Releasing the block at the end of a gesture hands later gestures back to the
                // parent.
                parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Only the parent's interception is changed; this view keeps the default behavior.
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Set only by SKPageVisibilityEvent and true until the first event arrives.
     */
    private var visibleToUser = true

    /**
     * Delivered on the main thread, so touching the banner here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPageVisible(event: SKPageVisibilityEvent?) {
        event ?: return
        if (event.isVisible) {
            visibleToUser = true
            startAutoTurning()
        } else {
            visibleToUser = false
            stopAutoTurning()
        }
    }

    /**
     * Hiding this view or an ancestor stops turning; becoming visible starts it again.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            startAutoTurning()
        } else {
            stopAutoTurning()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            startAutoTurning()
        } else {
            stopAutoTurning()
        }
    }

    /**
     * Clearing lastPosition makes the next visible onAttach report the current page again.
     */
    override fun onDetach2() {
        lastPosition = -1
    }

}
