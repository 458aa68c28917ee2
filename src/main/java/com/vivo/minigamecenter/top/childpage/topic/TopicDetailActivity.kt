/*
 * Shows one topic's game list under a header that fades from transparent to opaque as the list
 * scrolls. When the presenter sends topic cards instead, it shows them inside the empty view.
 * onInit finds the header and list. onDetach reads topicId and module_id from the intent, builds
 * the adapter with its state views and asks the presenter for data, which answers through
 * onTopicsLoaded, onTopicCardsLoaded, onRefreshFinished or onLoadFinished. A scroll listener
 * tracks the offset and drives the header alpha, and on idle it starts offsetAnimator, whose
 * update listener scrolls the list frame by frame to snap. Exposure trackers are attached on load,
 * checked on resume and pause, and released on destroy.
 */
package com.vivo.minigamecenter.top.childpage.topic

import android.animation.ValueAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.RecyclerView

import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.topic.bean.TopicCardBean
import app.resources.LoadMoreViewHolder
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView2

import exposure.ExposureReporter
import exposureitem.ExposureTopicItem
import app.gamestart.GameStartHelper
import app.grid.TypedItem
import app.grid.listener.ChildClickListener
import app.grid.listener.ItemClickListener
import app.grid.listener.LoadMoreListener
import app.report.DataReportUtils
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import topicadapter.TopicDetailAdapter
import topicdetail.TopicDetailPresenter
import topicdetail.TopicDetailView
import topicexposure.KeyTopicItem
import topicitem.DefaultTopicItem
import util.CollectionUtils

import kotlin.math.abs

class TopicDetailActivity : TopicBaseActivity<TopicDetailPresenter>(), TopicDetailView {

    private var headerView: MiniHeaderView2? = null
    private var adapter: TopicDetailAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var topicId: String? = null
    private var moduleId: String? = null
    /**
     * Holds the negated vertical scroll offset, so it is 0 at the top and negative below it; 120
     * px scrolled gives -120.
     */
    private var scrollOffset: Int = 0
    /**
     * Set just before offsetAnimator starts, so the first update frame only records the start
     * value instead of scrolling.
     */
    private var snapping: Boolean = false
    /**
     * Id returned by addMenuItem, needed later by updateHeaderStyle to restyle and fade the search
     * item.
     */
    private var searchActionId: Int = 0
    /**
     * Becomes true after the first load of either kind, so onResume reports page exposure only
     * once data has arrived.
     */
    private var hasLoaded: Boolean = false
    /**
     * Gets topicId appended in onDetach when present, so each topic uses its own exposure tracker.
     */
    private var pageTrackKey: String = "TopicDetailActivity"
    private val defaultPageTrackKey: String = "TopicDetailActivity_default_page"
    private val offsetAnimator: ValueAnimator = ValueAnimator()
    /**
     * "1" while topic cards are shown, "0" after a topic list; sent as is_default and gates the
     * default-page tracker.
     */
    private var isDefaultPage = "0"

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val headerHeight = headerView?.getHeaderHeight() ?: 0
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Once the list is scrolled past the whole header there is nothing to snap.
                if (abs(scrollOffset) > headerHeight)
                    return
                offsetAnimator.cancel()
                // With a header height of 200, an offset of -80 gives 160 < 200 and animates -80
                // to 0, back to the top. An offset of -150 gives 300 ≥ 200 and animates to -200,
                // just past the header.
                if (abs(scrollOffset) * 2 < headerHeight) {
                    offsetAnimator.setIntValues(scrollOffset, 0)
                    snapping = true
                    offsetAnimator.start()
                } else if (abs(scrollOffset) <= headerHeight) {
                    offsetAnimator.setIntValues(scrollOffset, -headerHeight)
                    snapping = true
                    offsetAnimator.start()
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // computeVerticalScrollOffset grows as the list scrolls down, and it is negated to
            // keep the sign used by the snap targets.
            val verticalScrollOffset = -recyclerView.computeVerticalScrollOffset()
            scrollOffset = verticalScrollOffset
            updateAlpha()
        }

        private fun updateAlpha() {
            updateHeaderStyle(computeAlpha())
        }

        private fun computeAlpha(): Float {
            val headerHeight = headerView?.getHeaderHeight() ?: 0
            // With a header height of 200, an offset of -50 gives alpha 0.25, and any offset of
            // -200 or below gives 1.
            return if (scrollOffset > -headerHeight) {
                if (headerHeight == 0) 0f else abs(scrollOffset) * 1f / headerHeight
            } else 1f
        }
    }

    /**
     * Turns the animator's absolute offsets into scrollBy deltas. Snapping -80 to 0 records -80
     * first, then a frame at -40 scrolls by -80 - (-40) = -40, and the frame at 0 scrolls another
     * -40.
     */
    private val animationUpdateListener = object : ValueAnimator.AnimatorUpdateListener {
        private var lastValue = 0
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Skips frames that have no value yet, because the Int cast below needs one.
            if (animation.animatedValue == null) {
                return
            }
            val animatedValue = animation.animatedValue as Int
            // The first frame after starting a snap only records the start value
            if (snapping) {
                lastValue = animatedValue
                snapping = false
                return
            }
            val offsetDelta = lastValue - animatedValue
            recyclerView?.scrollBy(0, offsetDelta)
            lastValue = animatedValue
        }
    }

    override fun onInit() {
        headerView = findViewById(R.id.view_head_title)
        headerView?.apply {
            setEditMode(false)
            setTitleDividerVisible(true)
            setBackgroundVisible(true)
            searchActionId = addMenuItem(3873, getString(R.string.talkback_btn_search)) {
               openSearch()
            }
            // The header starts fully transparent over the top of the list.
            updateHeaderAlpha(0f)
        }

        recyclerView = findViewById(R.id.rv_topic_container)
        recyclerView?.let {
            headerView?.bindScrollListener(it, true)
            it.layoutManager = SuperLinearLayoutManager(this, RecyclerView.VERTICAL, false)
            it.addOnScrollListener(scrollListener)
        }
    }

    override fun setTitle(title: String) {
        headerView?.setTitle(title)
    }

    override fun onDetach() {
        val intent = intent ?: return
        topicId = intent.getStringExtra("topicId")
        moduleId = intent.getStringExtra("module_id")
        // The tracker key is set before the extras are validated.
        if (!TextUtils.isEmpty(topicId)) {
            pageTrackKey = "TopicDetailActivity" + topicId
        }
        // Both ids are needed by every later load request, so the page closes if either one is
        // missing.
        if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(moduleId)) {
            VLog.e("TopicDetailActivity", "topic id and module id can not be null")
            finish()
            return
        }
        adapter = TopicDetailAdapter()
        recyclerView?.adapter = adapter
        adapter?.enableLoadMore(true)

        emptyView = View.inflate(this, R.layout.mini_top_view_topic_data_empty, null)
        emptyView?.findViewById<View>(R.id.blank_view)?.visibility = View.VISIBLE
        adapter?.setEmptyView(emptyView)
        adapter?.setLoadingView(LoadingView2.create(this))
        adapter?.setErrorView(ErrorView.create(this) { reloadTopicData() })
        // The forced unwrap relies on onInit having already found the RecyclerView.
        adapter?.setLoadMoreView(LoadMoreViewHolder(recyclerView!!))

        adapter?.setLoadMoreListener(recyclerView!!, object : LoadMoreListener {
            override fun onLoadMore() {
                // The first request passes false, while load-more and the error-view retry pass
                // true.
                presenter?.let { p ->
                    p.loadTopicData(topicId!!, moduleId!!, true)
                }
            }
        })

        // The loading view stays up until one of the presenter callbacks replaces it.
        adapter?.showLoading()

        // Whole-row clicks and child clicks both go through reportAndOpenGame with the position
        // the adapter reports.
        adapter?.setItemClickListener(object : ItemClickListener<TypedItem> {
            override fun onItemClick(holder: TypedItem?, view: View, parentPosition: Int, position: Int) {
                reportAndOpenGame(holder, position)
            }
        })
        adapter?.setChildClickListener(object : ChildClickListener<TypedItem> {
            override fun onChildClick(
                holder: TypedItem?,
                parentView: View,
                view: View,
                parentPosition: Int,
                position: Int
            ) {
                reportAndOpenGame(holder, position)
            }
        })

        presenter?.loadTopicData(topicId!!, moduleId!!, false)
        // The snap animator lasts 200 ms and decelerates, and its update listener is added here
        // once.
        offsetAnimator.duration = 200
        offsetAnimator.addUpdateListener(animationUpdateListener)
        offsetAnimator.interpolator = DecelerateInterpolator()
        setTransparentStatusBar()
        // The tracker is attached to the main list here, and a check is scheduled when a refreshed
        // page arrives.
        ExposureReporter.getOrCreatePageTracker(pageTrackKey)?.attachTo(recyclerView)
    }

    override fun createPresenter(): TopicDetailPresenter = TopicDetailPresenter(this, this)

    override fun getLayoutId(): Int = R.layout.mini_top_activity_topic_detail

    override fun onTopicsLoaded(topicItems: List<TypedItem>?, isLoadMore: Boolean, isRefresh: Boolean) {
        // A topic list replaces the card page, so later exposure reports say is_default "0".
        isDefaultPage = "0"
        if (!hasLoaded) {
            hasLoaded = true
        }
        // Only a refreshed page reports page exposure and resets the header to transparent. An
        // appended page keeps the current scroll style.
        if (isRefresh) {
            reportPageExposure()
            ExposureReporter.getOrCreatePageTracker(pageTrackKey)?.scheduleCheck()
        }
        // A first page starts under a transparent header; an appended page keeps the scrolled one.
        if (isRefresh) updateHeaderStyle(0f)
        adapter?.also {
            it.addAll(topicItems)
            // If isLoadMore is true, the footer is reset so another page can be requested.
            // Otherwise it is marked as ended.
            if (isLoadMore) it.resetLoadMore() else it.loadMoreEnd()
        }
    }

    override fun onRefreshFinished() {
        // An error view has no content under the header, so the header is made fully opaque.
        adapter?.showErrorView()
        updateHeaderStyle(1f)
    }

    override fun onLoadFinished() {
        // Only the load-more footer shows the failure, and loaded items stay in place.
        adapter?.setLoadMoreError()
    }

    override fun onTopicCardsLoaded(topicCardItems: List<TopicCardBean>?, tipDesc: String?) {
        isDefaultPage = "1"
        if (!hasLoaded) {
            hasLoaded = true
        }
        reportPageExposure()
        // The cards are drawn inside the empty view, so the header is made opaque, as it is for
        // the error view.
        adapter?.showEmptyView()
        updateHeaderStyle(1f)
        // emptyView is inflated in onDetach, and without it there is nowhere to show the cards.
        val rvCards: RecyclerView = (emptyView ?: return).findViewById(R.id.rv_topic_list)
        val defaultTracker = ExposureReporter.getOrCreatePageTracker(defaultPageTrackKey)
        // The tracker is attached even when the card list ends up hidden.
        defaultTracker?.attachTo(rvCards)
        if (!CollectionUtils.isEmpty(topicCardItems)) {
            // All cards go into one DefaultTopicItem, so the nested adapter holds a single row
            // with refresh and load-more turned off.
            val defaultTopicItem = DefaultTopicItem(topicCardItems)
            defaultTopicItem.setTipDesc(tipDesc)
            defaultTopicItem.setIsDefault(true)
            defaultTopicItem.setModuleId(moduleId)
            val cardAdapter = TopicDetailAdapter()
            rvCards.adapter = cardAdapter
            rvCards.layoutManager = SuperLinearLayoutManager(this, RecyclerView.VERTICAL, false)
            cardAdapter.setRefreshEnabled(false)
            cardAdapter.enableLoadMore(false)
            val topicList = ArrayList<TypedItem>()
            topicList.add(defaultTopicItem)
            cardAdapter.setData(topicList)
            defaultTracker?.scheduleCheck()
        } else {
            // A null or empty card list hides the nested list and leaves only the empty view.
            rvCards.visibility = View.GONE
        }
    }

    /**
     * Applies alpha, from 0 to 1, to the divider, background and title. Below 0.5 the nav and
     * search items use the topic drawables and fade out with 1 - alpha, so 0.3 gives 0.7. From 0.5
     * up they switch to the other icons and fade in with alpha itself, so 0.6 gives 0.6.
     */
    private fun updateHeaderStyle(alpha: Float) {
        headerView?.apply {
            setTitleDividerAlpha(alpha)
            setBackgroundAlpha(alpha)
            setTitleAlpha(alpha)

            if (alpha < 0.5f) {
                setLightStatusBar()
                setNavigationIcon(R.drawable.mini_top_topic_back_bg)
                setNavButtonAlpha(1 - alpha)
                setMenuItemIcon(searchActionId, R.drawable.mini_top_topic_search_bg)
                setMenuItemAlpha(1 - alpha, searchActionId)
            } else {
                setDarkStatusBar()
                setNavigationIcon(3859)
                setNavigationIconTint(null)
                setNavButtonAlpha(alpha)
                setMenuItemIcon(searchActionId, 3873)
                setMenuItemAlpha(alpha, searchActionId)
            }
        }
    }

    /**
     * Lays the content out under a transparent status bar, so the header can draw behind it while
     * it is still see-through.
     */
    private fun setTransparentStatusBar() {
        window.apply {
            this.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.decorView.apply {
                systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            }
            this.statusBarColor = Color.TRANSPARENT
        }
    }

    private fun reportAndOpenGame(holder: TypedItem?, position: Int) {
        // Only a click on a row of view type 21 (the adapter passes the view type as position)
        // whose holder is a SingleGameItem is reported and launched. Every other click is ignored.
        if (position == 21 && holder is SingleGameItem) {
            // A key is added only when the matching item type is present, so the report may omit
            // topic_id or the package fields.
            val params = HashMap<String, String?>()
            if (holder.itemExtra is KeyTopicItem) {
                params["topic_id"] = (holder.itemExtra as KeyTopicItem).getTopicId()
            }
            if (holder.itemMeta is ExposureTopicItem) {
                params["package"] = (holder.itemMeta as ExposureTopicItem).getPackageName()
                params["order"] = (holder.itemMeta as ExposureTopicItem).getOrder()
                params["is_hot"] = (holder.itemMeta as ExposureTopicItem).getIsHot()
            }
            // The click is reported before the game is launched.
            DataReportUtils.traceDelayEvent("007|002|01|113", 2, params)
            GameStartHelper.startGame(
                this,
                holder.pkgName,
                holder.gameVersionCode,
                holder.screenOrient,
                holder.downloadUrl,
                holder.rpkCompressInfo,
                holder.rpkUrlType,
                "topic_detail",
                null
            )
            // The launched item is also recorded through addQuickGame.
            GameStartHelper.addQuickGame(holder as GameBean)
        }
    }

    private fun openSearch() {
        VRouter.navigation(this, "/search")
    }

    private fun reportPageExposure() {
        val params = HashMap<String, String?>()
        // isDefaultPage at call time decides whether this counts as the card page or the topic
        // list.
        params["topic_id"] = topicId
        params["is_default"] = isDefaultPage
        DataReportUtils.traceDelayEvent("007|001|02|113", 1, params)
    }

    override fun onResume() {
        super.onResume()
        // Each return to the page reports exposure again, but only once something has loaded.
        if (hasLoaded) {
            reportPageExposure()
        }
        ExposureReporter.getOrCreatePageTracker(pageTrackKey)?.checkExposure(true)
        // The default tracker is checked only while the card page is the one shown, and the same
        // applies in onPause.
        if ("1" == isDefaultPage) {
            ExposureReporter.getOrCreatePageTracker(defaultPageTrackKey)?.checkExposure(true)
        }
    }

    override fun onPause() {
        super.onPause()
        ExposureReporter.getOrCreatePageTracker(pageTrackKey)?.checkExposure(false)
        if ("1" == isDefaultPage) {
            ExposureReporter.getOrCreatePageTracker(defaultPageTrackKey)?.checkExposure(false)
        }
    }

    private fun reloadTopicData() {
        // Called from the error view, so the loading view replaces it while the request runs.
        adapter?.showLoading()
        presenter?.loadTopicData(topicId!!, moduleId!!, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExposureReporter.getOrCreatePageTracker(pageTrackKey)?.release()
        ExposureReporter.getOrCreatePageTracker(defaultPageTrackKey)?.release()
        recyclerView?.removeOnScrollListener(scrollListener)
        // Listeners are removed before the animator is cancelled, so no later frame can scroll the
        // list.
        offsetAnimator.removeAllUpdateListeners()
        offsetAnimator.cancel()
    }

    companion object
}
