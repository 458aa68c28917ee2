/*
 * Binds the mine page's horizontally scrolling row of favorite games, with a download-count badge,
 * a bubble hint that hides itself after a delay, and a prompt to add a home-screen widget.
 * initView finds the views, builds the adapter, snap helper and badge, and hooks an exposure
 * provider that reads viewData live. bindData then deduplicates the favorites, turns up to
 * MAX_GAME_COUNT of them into rows, marks the leading ones as checked, and decides which desktop
 * prompt to show. The badge refreshes on each bind and on every ApfRedDotEvent, which reaches the
 * holder only between attach and detach. The prompt decision runs as a coroutine kept in guideJob,
 * so a later bind or a detach cancels it.
 */
package com.vivo.minigamecenter.page.mine.holder

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.vbadgedrawable.VBadgeDrawable
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.appwidget.MiniAppWidgetManager
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModel
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModelHolder
import com.vivo.minigamecenter.core.common.viewmodel.BadgeCounts
import com.vivo.minigamecenter.core.util.applySymbolToImage
import com.vivo.minigamecenter.core.util.createSymbolDrawable
import com.vivo.minigamecenter.core.util.getSize16
import com.vivo.minigamecenter.core.util.getSize8
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.FavoriteBean
import com.vivo.minigamecenter.page.mine.myminigame.MySubSingleLineItem
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.utils.MinePageExposure
import com.vivo.minigamecenter.top.utils.TopPreferences
import com.vivo.minigamecenter.top.view.MinePinRlpAppWidgetView
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import accessibility.setConcatenatedDescription
import accessibility.setDescriptionFromResource
import accessibility.setItemAnnouncer
import app.badge.util.BadgeUtils
import app.zalvino.CommonPreferencesManager
import app.fling.FlingSnapHelper
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.mygame.item.MyGameItem2
import app.report.DataReportUtils
import app.report2.ReportHelper
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.ui.spacing.ListSpacingDecoration
import app.ui2.DoubleClickChecker
import app.ui2.ListUtils
import app.util5.AppPreferences
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.EventBusUtils
import app.util5.WorkerThread
import app.gamestart.GameStartHelper
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import exposure2.NoParamHideExposure
import report2.GameReport
import mine.MySubItemAdapter
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import apf.ApfRedDotEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode
import ui.ViewUtils
import app.grid.listener.ItemClickListener
import recycler.RecyclerHelper

/**
 * 最近游戏-置顶模式
 */
class MyGameOnTopViewHolder(parent: ViewGroup, viewType: Int) :
    BaseViewHolder<MyGameItem2>(parent, viewType) {
    private var titleView: View? = null
    private var addDesktopView: TextView? = null
    private var pinAppWidgetView: MinePinRlpAppWidgetView? = null
    private var moreTopView: View? = null
    private var gameCountView: MiniGameTextView? = null
    private var bubbleView: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: MySubItemAdapter? = null
    /**
     * Last item given to bindData. The exposure provider reads favorites from it, so until the
     * first bind it is null and exposure reports nothing.
     */
    private var viewData: MyGameItem2? = null
    /**
     * Fetched once on first use and may be null. In that case the viewModelScope safe call means
     * the guide coroutine is never launched.
     */
    private val viewModelLazy: AppViewModel? by lazy {
        AppViewModelHolder.getViewModel()
    }
    private val viewModel get() = viewModelLazy
    private var scrollLayout: NestedScrollLayout? = null
    private var snapHelper: FlingSnapHelper? = null
    /**
     * A no-argument Handler binds to the looper of the thread that creates the holder. Its only
     * use is hiding the bubble after a delay.
     */
    private val handler = Handler()
    private var badgeDrawable: VBadgeDrawable? = null
    /**
     * Guards the stored show count, so it grows at most once per holder instance however many
     * times bindData runs.
     */
    private var guideShown = false
    private var moreIcon: ImageView? = null
    private var guideJob: Job? = null

    /**
     * Registering here and unregistering on detach keeps onRefreshApfRedDot from reaching a holder
     * whose view is off screen.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        EventBusUtils.registerSafely(this)
    }

    override fun onViewDetached() {
        // Cancelled first so no pending guide work can change visibility after the view leaves the
        // window.
        guideJob?.cancel()
        EventBusUtils.unregisterSafely(this)
    }

    /**
     * Picks the pin-widget view or the plain add-desktop text. Example: a stored count of 4 shows
     * the pin view and writes 5; a later holder instance reading 5 shows the text instead. A click
     * dismissal, a failed canShowGuide check or any exception hides both.
     */
    private fun dealAddDesktopGuideView() {
        guideJob?.cancel()
        guideJob = viewModel?.viewModelScope?.launch {
            try {
                // Once the user has dismissed the pin view by clicking it, neither prompt is shown
                // again.
                if (pinAppWidgetView?.dismissByClick == true) {
                    hideAddDesktopViews()
                    return@launch
                }
                if (!MiniAppWidgetManager.canShowGuide(itemView.context)) {
                    hideAddDesktopViews()
                    return@launch
                }
                // The read runs on viewModelScope's main dispatcher. Only the write below is moved
                // off it.
                val pinCount = CommonPreferencesManager.getMineShowPinAppWidgetCount()
                if (pinCount < 5) {
                    addDesktopView?.visibility = View.GONE
                    pinAppWidgetView?.visibility = View.VISIBLE
                    MinePageExposure.reportGameExposure(pinAppWidgetView)
                    if (!guideShown) {
                        guideShown = true
                        // The views are already updated before this suspension point, so the slow
                        // write cannot delay what the user sees.
                        withContext(Dispatchers.IO) {
                            CommonPreferencesManager.saveMineShowPinAppWidgetCount(pinCount + 1)
                        }
                    }
                } else {
                    addDesktopView?.visibility = View.VISIBLE
                    pinAppWidgetView?.visibility = View.GONE
                    MinePageExposure.reportMineExposure(addDesktopView)
                }
            } catch (e: Exception) {
                // CancellationException is an Exception, so a job cancelled while suspended in
                // withContext also lands here and hides both views.
                hideAddDesktopViews()
            }
        }
    }

    private fun hideAddDesktopViews() {
        addDesktopView?.visibility = View.GONE
        pinAppWidgetView?.visibility = View.GONE
    }

    /**
     * Reports a click event with the package, position and game type. Type 3 then goes through
     * download-click handling, and every other type starts directly. In both cases the favorite is
     * then recorded as a quick game. A null bean puts null or "null" into the params.
     */
    private fun onItemClick(data: MyGameItem2, position: Int) {
        val bean = data.getFavorites()[position] as FavoriteBean?
        val params: HashMap<String, String?> = HashMap()
        params["package"] = bean?.pkgName
        params["position"] = position.toString() + ""
        params["game_type"] = bean?.gameType.toString() + ""
        bean?.testStrategy?.let { testStrategy -> params["testStrategy"] = testStrategy }
        DataReportUtils.traceImmediateEvent("010|009|01|113", 2, params)
        if (bean?.gameType == 3) {
            GameViewClickManager.handleDownloadClick(rootView.context, bean, false)
        } else {
            GameStartHelper.startGame(rootView.context,
                bean?.pkgName,
                bean?.gameVersionCode,
                bean?.screenOrient,
                bean?.downloadUrl,
                bean?.rpkCompressInfo,
                bean?.rpkUrlType,
                "m_mycollection",
                null)
        }
        GameStartHelper.addQuickGame(data.getFavorites()[position])
    }

    /**
     * Returns silently before initView has created the view or badge. Otherwise it shows the
     * positive download count and hides the badge at zero. The -10dp offset set here replaces the
     * -8dp set in initView each time the badge is attached.
     */
    private fun updateBadge(view: View?, badge: VBadgeDrawable?) {
        if (view == null) {
            return
        }
        if (badge == null) {
            return
        }
        val downloadCount: Int = BadgeCounts.getDownloadBadgeCount(viewModel)
        if (downloadCount > 0) {
            badge.setNumber(downloadCount)
            badge.setHorizontalOffset(DisplayHelper.dipToPxForContext(rootView.context, -10f))
            BadgeUtils.attachBadge(badge, view)
        } else {
            BadgeUtils.hideBadge(badge, view)
        }
    }

    override fun bindData(item: TypedItem?, position: Int) {
        moreTopView?.setOnClickListener {
            VRouter.navigation(rootView.context, "/favor") {
                interceptor = { it.putExtra("sourceType", "1") }
            }
        }
        // Each bind creates its own runnable, which hides the bubble 3000 ms after the bubble is
        // shown.
        val hideRunnable = Runnable { bubbleView?.visibility = View.GONE }

        val config = AppPreferences.getGlobalConfigBean()
        // The bubble can appear only when redEnvelopeStatus is neither "1" nor "0" and
        // favoritepagescheme is non-null and not "2". It is visible only when
        // shouldShowBubbleInTop() returns false.
        if (!(config.redEnvelopeStatus == "1" || config.redEnvelopeStatus == "0")) {
            if (config.favoritepagescheme != null && "2" != config.favoritepagescheme) {
                if (TopPreferences.shouldShowBubbleInTop()) {
                    bubbleView?.visibility = View.GONE
                } else {
                    bubbleView?.visibility = View.VISIBLE
                    handler.postDelayed(hideRunnable, 3000)
                }
                // Recorded on a worker thread after every bind that passes the config checks,
                // whether the bubble was shown or not.
                WorkerThread.post { TopPreferences.markFirstVisitTop() }
            }
        } else {
            bubbleView?.visibility = View.GONE
        }
        val data: MyGameItem2? = item as MyGameItem2?
        viewData = data
        val adapterData = ArrayList<MySubSingleLineItem>()
        // Nothing past this point runs for a null item or null favorites. The adapter keeps its
        // previous rows, and neither the badge nor the prompts are updated.
        if (data?.getFavorites() == null) {
            return
        }

        // Number of favorites in the history item, or 0 when it is missing or empty. That many
        // leading rows are marked checked.
        val newGameSetSize =
            if (data.getHistoryItem() != null && !ListUtils.isNullOrEmpty(data.getHistoryItem()?.favorites)) {
                data.getHistoryItem()?.favorites!!.size
            }
            else {
                0
            }

        // Drop later entries whose package name repeats an earlier one, keeping the first
        // occurrence. The list is edited in place, so data.getFavorites() itself is deduplicated. Click
        // positions and exposure indexes below rely on this, because they read data.getFavorites() by
        // adapter position. Example: [a, b, a, c] becomes [a, b, c].
        var list = data.getFavorites()
        // 去重
        for (i in list.indices) {
            val bean = list[i]
            for (j in i + 1 until list.size) {
                if (list[j] != null && bean != null && (bean.pkgName == list[j]!!.pkgName)) {
                    list[j] = null
                }
            }
        }
        // Removing by a one-element null list drops every null, including any nulls that were in
        // the list before deduplication.
        list.removeAll(listOf<FavoriteBean?>(null))
        list = data.getFavorites()
        // Only the first 15 favorites become rows. Because i stays below 15, both branches check
        // the same rows: newGameSetSize 20 checks all 15, and newGameSetSize 4 checks rows 0 to 3.
        if (list.size > MAX_GAME_COUNT) {
            (0 until MAX_GAME_COUNT).forEach { i ->
                val bean = list[i]
                val item = MySubSingleLineItem(bean)
                if (newGameSetSize >= MAX_GAME_COUNT) {
                    item.setChecked(true)
                } else {
                    item.setChecked(i < newGameSetSize)
                }
                adapterData.add(item)
            }
        } else {
            list.forEachIndexed { i, fb ->
                val item = MySubSingleLineItem(fb)
                item.setChecked(i < newGameSetSize)
                adapterData.add(item)
            }
        }

        adapter?.setItemClickListener(object : ItemClickListener<TypedItem> {
            override fun onItemClick(sender: TypedItem?, view: View, position: Int, viewType: Int) {
                // Uses the item captured at bind time. Position indexes data.getFavorites(), which
                // lines up with the adapter rows because the list was deduplicated in place.
                this@MyGameOnTopViewHolder.onItemClick(item!! as MyGameItem2, position)
            }
        })

        // The rows are replaced in full on each bind, and the badge is refreshed right after.
        adapter?.replaceItems(adapterData)
        updateBadge(gameCountView, badgeDrawable)

        // The prompts appear only on non-tablet devices with reporting enabled and at least one
        // row. Otherwise any running guide job is cancelled first, so it cannot show a prompt
        // again after both are hidden.
        if (!DeviceUtils.isTablet && MinePageExposure.isReportEnabled()) {
            if (adapterData.isNotEmpty()) {
                dealAddDesktopGuideView()
            } else {
                guideJob?.cancel()
                hideAddDesktopViews()
            }
        } else {
            guideJob?.cancel()
            hideAddDesktopViews()
        }
    }

    override fun initView(itemView: View) {
        moreIcon = itemView.findViewById(R.id.iv_more)
        moreIcon?.let {
            it.applySymbolToImage(
                getSize16(),
                1062184,
                R.color.mini_color_mine_arrow_right,
                R.drawable.mini_common_icon_arrow_right,
                scale = 6,
                isFilled = true)
        }
        titleView = itemView.findViewById(R.id.tv_title)
        addDesktopView = itemView.findViewById(R.id.tv_add)
        addDesktopView?.let {
            it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                it.createSymbolDrawable(
                getSize8(),
                1060930,
                R.color.mini_top_my_game_on_top_add_desktop,
                R.drawable.mini_top_add_desktop_icon,
                850,
                5,
                true),
                null,
                null,
                null)
            it.compoundDrawablePadding = DisplayHelper.dipToPx(0.5f)
            it.includeFontPadding = false
            it.setClickAnim()
            // DoubleClickChecker drops rapid repeat taps. A real tap requests the widget pin and
            // hides both prompts at once, without waiting for the pin result.
            it.setOnClickListener {
                if (!DoubleClickChecker.isDoubleClick()) {
                    MiniAppWidgetManager.requestPinAppWidget()
                    ReportHelper.reportTabExpose("我的页")
                    hideAddDesktopViews()
                }
            }
        }
        pinAppWidgetView = itemView.findViewById(R.id.pin_rlp_appwidget)
        titleView?.let { setConcatenatedDescription(it) }
        moreTopView = itemView.findViewById(R.id.mini_my_mini_game_more_top)
        gameCountView = itemView.findViewById(R.id.tv_game_count)
        bubbleView = itemView.findViewById(R.id.mini_bubble_on_top)
        recyclerView = itemView.findViewById(R.id.mini_my_game_recycler_top)
        scrollLayout = itemView.findViewById(R.id.nsl_container)
        moreTopView.setClickAnim()
        bubbleView?.visibility = View.GONE

        // Load-more and the empty view are off, so the adapter shows only the favorites rows. The
        // one FlingSnapHelper instance is attached to the list and also given to the nested scroll
        // layout.
        adapter = MySubItemAdapter()
        adapter?.enableLoadMore(false)?.setEmptyEnabled(false)
        val layoutManager = SuperLinearLayoutManager(rootView.context)
        layoutManager.setRecycleChildrenOnDetach(true)
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.addItemDecoration(ListSpacingDecoration())
        recyclerView?.setAdapter(adapter)
        snapHelper = FlingSnapHelper()
        snapHelper?.attachToRecyclerView(recyclerView)
        scrollLayout?.setFlingSnapHelper(snapHelper)
        scrollLayout?.setDynamicDisallowInterceptEnable(false)
        RecyclerHelper.setup(recyclerView)

        // The badge's look is set once here. Its number and visibility change only in updateBadge.
        badgeDrawable = BadgeUtils.createBadgeDrawable(rootView.context, 10)
        badgeDrawable?.setBadgeGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        badgeDrawable?.setMaxCharacterCount(4)
        badgeDrawable?.setOuterAnchor(true)
        badgeDrawable?.setHorizontalOffset(DisplayHelper.dipToPxForContext(rootView.context, -8f))
        bubbleView?.let { setDescriptionFromResource(it, R.string.talkback_page_mine_my_game_bubble) }
        recyclerView?.let { setItemAnnouncer(it) }
        moreTopView?.let { ViewUtils.setTouchBoundary(it, 0) }
        // In tablet fullscreen the count text gets a smaller size, a different typeface and a
        // fixed grey colour.
        if (DeviceUtils.isTabletFullscreen(itemView.context as? Activity)) {
            gameCountView?.setTextSize(12f)
            gameCountView?.setHanYiTypeface(55)
            gameCountView?.setTextColor(Color.parseColor("#B2B2B2"))
        }
        // Registered only when the root is an ExposureRelativeLayout. Every callback reads
        // viewData at call time, so exposure follows the latest bind.
        if (itemView is ExposureRelativeLayout) {
            (itemView as ExposureRelativeLayout).bindProvider(object : ListContainer {
                override fun getContainer(): ViewGroup? {
                    return recyclerView
                }

                // Returns one GameReport for the favorite at scrollIdx, with the index as a string
                // and "1" or "0" for whether recommendSentence is set. Returns null when nothing
                // is bound or the index is past the list.
                override fun getRowItems(scrollIdx: Int): List<JsonSource>? {
                    val data = viewData ?: return null
                    val favorites = data.getFavorites()
                    if (scrollIdx < favorites.size) {
                        val bean = favorites[scrollIdx] as FavoriteBean?
                        val pkgName = bean?.pkgName
                        val hasRecommendReason = if ((bean?.recommendSentence == null)) "0" else "1"
                        // 最近游戏-置顶模式
                        val gameReport = GameReport(pkgName, scrollIdx.toString() + "", hasRecommendReason, bean?.gameps, bean?.gameType, testStrategy = bean?.testStrategy)
                        val list = ArrayList<JsonSource>()
                        list.add(gameReport)
                        return list
                    }
                    return null
                }

                override fun getExtras(): ExtraInfo? {
                    // No extra exposure info is given until data has been bound.
                    return if (viewData == null) null else NoParamHideExposure()
                }

                override fun getTitle(scrollIdx: Int): String? {
                    // The key is the package name followed by the index, e.g. package "p" at index
                    // 2 gives "p2". Negative or out-of-range indexes give null.
                    return if (viewData != null && scrollIdx >= 0 && scrollIdx < viewData!!.getFavorites().size) "" + viewData!!.getFavorites()[scrollIdx]!!.pkgName + scrollIdx else null
                }

                override fun setItems(items: List<JsonSource>) {
                    super.setItems(items)
                }
            }, true)
        }
    }

    /**
     * Delivered on the main thread, so the badge is changed on the UI thread. A null event is
     * ignored.
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshApfRedDot(event: ApfRedDotEvent?) {
        event?: return
        updateBadge(gameCountView, badgeDrawable)
    }

    companion object {

        /**
         * Caps the number of rows built in bindData. Favorites beyond it are not shown but stay in
         * data.getFavorites().
         */
        private const val MAX_GAME_COUNT = 15
    }
}
