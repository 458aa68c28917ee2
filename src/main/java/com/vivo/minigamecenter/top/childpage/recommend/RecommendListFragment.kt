/*
 * Shows one tab of the top page as a grid RecyclerView of game cards and quick-game rows, driven
 * by a RecommendPresenter that calls back through the RecommendView methods. The tab at position 0
 * is the recommend tab: it takes its first page from the activity-scoped TopViewModel uiState
 * flow, reloads the recent-play card on EventBus events and pages in quick games, while other tabs
 * load their own page on their first resume. onInit finds the views and wires scrolling and
 * exposure tracking, and initData, which needs the RecyclerView that onInit found, builds the
 * adapter, grid and listeners. Long presses on recent-play items open a shared popup whose choices
 * go to the engine view model, the presenter or the info page. Scroll distance drives the parent
 * TopFragment's header style, guide dismissal and a screen-depth report.
 */
package com.vivo.minigamecenter.top.childpage.recommend

import accessibility.ScrollHelper
import accessibility.addBottomScrollAnnouncer
import accessibility.setNotImportant
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.base.PresenterFragment
import bundle.putValue
import report4.ButtonReporter
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.game.util.ScreenSizeUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.event.BannerScrollEvent
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.common.viewmodel.EngineViewModel
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.MemoryUtil
import com.vivo.minigamecenter.core.util.SoundPlayer
import com.vivo.minigamecenter.core.util.WindowModeUtils
import report2.GameReport as ExposureGameItem
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.string as StringRes
import com.vivo.minigamecenter.top.TopFragment
import com.vivo.minigamecenter.top.card.recentloveplay.RLPCardItemListener
import com.vivo.minigamecenter.top.card.recentloveplay.RLPCardVH
import com.vivo.minigamecenter.top.card.recentloveplay.RLPCardViewData
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPCardItemView
import app.exposure3.BaseModuleExposure as KeyTopModuleGameItem
import com.vivo.minigamecenter.top.utils.CommonStartHelper
import com.vivo.minigamecenter.top.viewmodel.TopViewModel
import app.recycler.LoadMoreViewHolder as RecommendLoadMoreHolder
import com.vivo.minigamecenter.widgets.LoadView
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.state.BlankView
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout
import app.report.DataReportUtils
import app.top.grid.GridSpacingDecoration
import app.state.IntValue
import app.bean.GameExposureInfo
import app.gamestart.GameStartHelper
import app.top.module.QuickGameItem
import app.loadmore.LoadMoreItem
import app.top.module.LoadingItem
import app.evtenia.CommonHybridDataModel2
import kotlinx.coroutines.launch
import app.grid.listener.ChildClickListener
import app.grid.listener.ItemClickListener
import app.grid.listener.LoadMoreListener
import app.recycler.LoadMoreViewHolder
import miniplayer.MiniPlayerManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.resources.attachScrollListener as bindParentScroll
import app.popup.PopupButtonItem
import app.recent.RecentGameManager
import selmevik.MelviRixPlayAdapter
import app.grid.TypedItem
import spansize.SpanSizeLookup
import top.report.TopStatReporter
import exposure.ExposureReporter
import app.util5.DeviceUtils
import app.util5.EventBusHelper
import app.util5.EventBusUtils
import app.util5.HybridUtil
import app.util5.ScreenUtils
import app.message.ViewState

/**
 * Acts as the presenter's view and as the long-click listener for recent-play card items, which
 * initData hands to the adapter.
 */
internal class RecommendListFragment : PresenterFragment<RecommendPresenter>(), RecommendView,
    RLPCardItemListener {
    /**
     * Read from the arguments on first access; it is null only when there are no arguments,
     * because Bundle.getLong gives 0 for a missing key.
     */
    private val lazyId by lazy { arguments?.getLong("id") }

    /**
     * Set by the refresh event and cleared only when the recommend tab actually asks the presenter
     * for recent play, so other tabs keep it set.
     */
    private var pendingRefresh = false
    private var layoutManager: SuperGridLayoutManager? = null
    private var loadView: LoadView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: MelviRixPlayAdapter? = null

    /**
     * Bundle.getInt gives 0 for a missing key, so this is null only when there are no arguments.
     */
    private val lazyType by lazy { arguments?.getInt("type") }

    /**
     * Latest computeVerticalScrollOffset of the list, updated on each scroll callback and passed
     * to the parent's header styling.
     */
    private var scrollOffset: Int = 0
    /**
     * Running sum of negated dy values, so it goes negative as the user scrolls down; for example,
     * two scrolls of 300 px down leave -600.
     */
    private var scrollY: Int = 0
    private var popupWindow: VListPopupWindow? = null

    private val lazyName by lazy { arguments?.getString("name") }

    /**
     * A missing key reads as 0, which makes the fragment count as the recommend tab.
     */
    private val lazyPosition by lazy { arguments?.getInt("position") }

    /**
     * Shared with the adapter and attached to the list's scrolling, then paused, resumed and
     * released along with this fragment.
     */
    private val exposureHelper: MiniPlayerManager = MiniPlayerManager()
    /**
     * Lets onResume run the first-load branch exactly once per fragment instance.
     */
    private var firstResume = true

    /**
     * Scoped to this fragment; its status values are turned into toasts by onPlatformResult.
     */
    private val engineViewModel: EngineViewModel by viewModels()
    /**
     * Scoped to the activity, so the page state and the game lists posted here are shared with
     * other fragments of the same activity.
     */
    private val topViewModel: TopViewModel by activityViewModels()

    /**
     * Fixed column counts; each group of five is offered to DeviceUtils.selectByScreenStyle, which
     * returns the one for the current screen style.
     */
    private fun spanCountDefault() = 6
    private fun spanCountWide() = 9
    private fun spanCountWideLarge() = 9
    private fun spanCountNarrow() = 6
    private fun spanCountCompact() = 4
    private fun spanCountTabletA() = 6
    private fun spanCountTabletB() = 4
    private fun spanCountLayoutA() = 6
    private fun spanCountLayoutB() = 18
    private fun spanCountLayoutC() = 18

    /**
     * Column count for the grid layout manager: on tablets one of 6, 18, 18, 6 or 4 by screen
     * style, 6 on a fullscreen foldable, and on phones 3 or 4 by system font level.
     */
    private fun getSpanCount(context: Context?): Int {
        val windowModeUtil = DeviceUtils
        if (windowModeUtil.isTablet) {
            return windowModeUtil.selectByScreenStyle(
                context,
                { spanCountLayoutA() },
                { spanCountLayoutB() },
                { spanCountLayoutC() },
                { spanCountTabletA() },
                { spanCountTabletB() }
            ) as Int
        } else if (windowModeUtil.isFoldableFullscreen(ActivityUtils2.getActivity(context))) {
            // 折叠屏的适配
            return 6
        } else {
            // Larger system fonts give fewer columns: level 5 or more yields 3, for example level
            // 4 yields 4.
            val level: Int = MiniGameFontUtils.getSystemFontLevel(context)
            if (level >= 5) {
                return 3
            } else {
                return 4
            }
        }
    }

    /**
     * Column count used only to trim quick-game lists into whole rows; unlike getSpanCount it
     * ignores font level and yields 4 on every phone.
     */
    private fun getSpanCountFor(context: Context?): Int {
        val windowModeUtil = DeviceUtils
        if (windowModeUtil.isTablet) {
            return windowModeUtil.selectByScreenStyle(
                context,
                { spanCountDefault() },
                { spanCountWide() },
                { spanCountWideLarge() },
                { spanCountNarrow() },
                { spanCountCompact() }
            ) as Int
        } else if (windowModeUtil.isFoldableFullscreen(ActivityUtils2.getActivity(context))) {
            // 折叠屏的适配
            return 6
        } else {
            return 4
        }
    }

    /**
     * 是否是推荐Tab的item
     */
    private val isRecommendTab: Boolean
        get() = this.position == 0

    /**
     * 首次是否需要加载分页数据
     */
    private val shouldLoadFirstPage: Boolean
        get() = this.isRecommendTab

    /**
     * Runs on the main thread once initData has registered this fragment with EventBus; any
     * IntValue event counts as a refresh request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshTopPageEvent(event: IntValue) {
        // 根据当前tab是否是推荐tab来刷新最近常玩
        pendingRefresh = true
        // The request is kept in pendingRefresh, so a tab other than the recommend tab records it
        // but sends nothing.
        refreshIfNeeded()
    }

    /**
     * 刷新最近常玩信息
     */
    private fun refreshIfNeeded() {
        // Both checks are needed: only the recommend tab shows the recent-play card, and the flag
        // keeps one event from triggering repeated loads.
        if (this.isRecommendTab && this.pendingRefresh) {
            pendingRefresh = false
            // The source package comes from the parent TopFragment and is null when the parent is
            // something else.
            this.presenter?.loadRecentPlay(this.parentTopFragment?.getSourcePkg())
        }
    }

    /**
     * Null whenever this fragment is not hosted directly by a TopFragment, which turns every
     * parent call below into a no-op.
     */
    private val parentTopFragment: TopFragment?
        get() = this.parentFragment as? TopFragment

    /**
     * Builds the popup entries from the game's gameType; types other than 1 and 3 open no menu.
     */
    override fun onItemLongClick(
        anchor: View,
        touchXYOffset: FloatArray,
        viewData: RLPCardItemView.ViewData
    ) {
        when (viewData.gameBean.gameType) {
            // For type 3 the menu only offers removal, and it appears only when RecentGameManager
            // accepts the game.
            3 -> {
                if (RecentGameManager.isEligible(viewData.gameBean)) {
                    val items = ArrayList<PopupButtonItem>()
                    items.add(PopupButtonItem("移除"))
                    showCardMenu(anchor, touchXYOffset, items, viewData)
                }
            }

            // For type 1 the add-to-desktop entry is always present, removal depends on
            // eligibility, and the details entry depends on platform support, so the menu holds
            // one to three entries.
            1 -> {
                val popupItems = ArrayList<PopupButtonItem?>()
                popupItems.add(PopupButtonItem("添加到桌面"))
                if (RecentGameManager.isEligible(viewData.gameBean)) {
                    popupItems.add(PopupButtonItem("移除"))
                }
                val isTalneLixSupported: Boolean = CommonHybridDataModel2
                    .isTalneLixSupported(requireContext())

                if (isTalneLixSupported) {
                    popupItems.add(PopupButtonItem("游戏详情"))
                }
                showCardMenu(anchor, touchXYOffset, popupItems, viewData)
            }
        }
    }

    /**
     * Opens the popup only when the touch point lies inside the anchor, and any exception while
     * building or showing it is dropped.
     */
    private fun showCardMenu(
        anchor: View?,
        touchXYOffset: FloatArray,
        items: List<PopupButtonItem?>,
        viewData: RLPCardItemView.ViewData
    ) {
        try {
            if (VViewUtils.isTouchInTarget(anchor, touchXYOffset)) {
                // The window is created lazily and set to null again on dismiss, so each menu
                // after a dismissal gets a fresh window.
                if (popupWindow == null) {
                    createPopupWindow()
                }
                popupWindow?.setItems(items)
                // Touch offsets are floats and are rounded to whole pixels; for example 12.5
                // becomes 13.
                val xInt: Int = Math.round(touchXYOffset[0])
                val yInt: Int = Math.round(touchXYOffset[1])
                popupWindow?.setAnchorView(anchor)
                popupWindow?.setTouchPoint(xInt, yInt)
                // The listener captures this card's viewData, so a click acts on the game that was
                // long-pressed.
                popupWindow?.setOnItemClickListener { opParent: AdapterView<*>, view: View?, position: Int, id: Long ->
                    this.onPopupItemClick(
                        viewData,
                        opParent,
                        view,
                        position,
                        id
                    )
                }
                // A new show listener is added for every menu shown, and the dismiss callback
                // removes that same instance.
                val showListener = PopupListener(viewData)
                popupWindow?.addOnShowlistener(showListener)
                popupWindow?.setOnDismissListener {
                    this.onPopupDismissed(
                        showListener
                    )
                }
                popupWindow?.show()
                // Reported after show() returns, whether or not the window appeared.
                TopStatReporter.reportPackageShow(viewData.gameBean.pkgName)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Builds the shared popup; if construction throws, popupWindow stays null and the null-safe
     * calls in showCardMenu do nothing.
     */
    private fun createPopupWindow() {
        try {
            popupWindow = VListPopupWindow(context)
            popupWindow!!.setItemStyle(0)
            popupWindow?.wrapContentWidth()
            popupWindow?.setDividerShown(false)
        } catch (e: Exception) {
        }
    }

    /**
     * Ignored once the fragment is no longer added or is detached, so no action or report runs
     * against a dead fragment.
     */
    private fun onPopupItemClick(
        viewData: RLPCardItemView.ViewData,
        opParent: AdapterView<*>?,
        view: View?,
        which: Int,
        id: Long
    ) {
        if (isAdded && !this.isDetached) {
            // The chosen entry is read back from the popup's adapter, and its name picks the
            // action; a name that matches none does nothing but is still reported.
            val item = opParent?.getAdapter()?.getItem(which)
            val title = if (item is PopupButtonItem) item.name else null
            when (title) {
                "添加到桌面" -> engineViewModel.add2Desktop(viewData.gameBean)
                "游戏详情" -> HybridUtil.openInfoPage(
                    viewData.gameBean.pkgName,
                    viewData.gameBean.isLand,
                    "changandianji"
                )

                "移除" -> this.removeGame(viewData)
                else -> {}
            }
            // Dismissing fires onPopupDismissed, which drops the window reference.
            popupWindow?.dismissPopup()
            // 上报卡片菜单点击。
            ButtonReporter.reportButtonClick(
                viewData.gameBean.pkgName,
                if (item is PopupButtonItem) item.name else null,
                "推荐"
            )
            // Every click is reported with the package name, even when the title matched no
            // action.
            TopStatReporter.reportPackageAction(viewData.gameBean.pkgName)
        }
    }

    /**
     * The presenter removes by the card's position; the toast and sound follow without waiting for
     * a result, and an exception skips whatever steps remain.
     */
    private fun removeGame(viewData: RLPCardItemView.ViewData) {
        try {
            presenter?.removeGame(viewData.gameBean, viewData.position)
            Toast.makeText(this.activity, "已移除~", Toast.LENGTH_SHORT).show()
            SoundPlayer.playSound()
        } catch (e: Exception) {
        }
    }

    /**
     * Detaches the show listener that showCardMenu added, then forgets the window so the next long
     * press creates a new one.
     */
    private fun onPopupDismissed(showListener: PopupListener?) {
        if (popupWindow != null) {
            popupWindow!!.removeOnShowlistener(showListener)
            popupWindow = null
        }
    }

    /**
     * Reports the list of popup buttons each time the window is shown, tagged with the
     * long-pressed game's package.
     */
    class PopupListener(private val viewData: RLPCardItemView.ViewData) :
        VListPopupWindow.o_2 {
        override fun onShown(window: VListPopupWindow?) {
            ButtonReporter.reportButtonList(
                viewData.gameBean.pkgName,
                window?.getPopupButtons(),
                "推荐"
            )
        }
    }

    /**
     * Checks adapter positions 0 and 1 and returns the bubble anchor of the first RLPCardVH found;
     * other holders are skipped, and null is returned when neither matches or a lookup throws.
     */
    fun getGuideAnchorView(): View? {
        for (i in 0..1) {
            try {
                val viewHolder = recyclerView?.findViewHolderForAdapterPosition(i)
                return if (viewHolder is RLPCardVH) {
                    viewHolder.getBubbleAnchor();
                } else {
                    continue
                }
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }

    /**
     * Builds the grid with extra layout space on both ends equal to one screen height, which lays
     * out off-screen rows ahead of scrolling.
     */
    private fun createLayoutManager(spanCount: Int): SuperGridLayoutManager {
        // No extra space below API 26, on low-memory devices or on tablets; otherwise, for
        // example, a 2400 px tall screen adds 2400 px above and below.
        val extra = if (Build.VERSION.SDK_INT < 26 || MemoryUtil.isLowMemoryDevice() || DeviceUtils.isTablet) 0 else ScreenSizeUtils.getScreenHeight()
        return object : SuperGridLayoutManager(this@RecommendListFragment.context, spanCount) {
            override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                // Index 1 is the space after the visible area and index 0 the space before it, per
                // RecyclerView's calculateExtraLayoutSpace contract.
                extraLayoutSpace[1] = extra
                extraLayoutSpace[0] = extra
            }
        }
    }

    /**
     * True below API 29 or on low-memory devices; showGames then defers the list swap to the next
     * frame.
     */
    private fun useLegacyRefresh(): Boolean {
        return (Build.VERSION.SDK_INT < 29 || MemoryUtil.isLowMemoryDevice())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed through the view lifecycle, so toasts stop once the view is destroyed.
        engineViewModel.statusLiveData.observe(viewLifecycleOwner) { result: Int? ->
            this.onPlatformResult(
                result
            )
        }
        // Only the recommend tab follows the shared TopViewModel flows; other tabs get their first
        // page from loadPageData.
        if (this.isRecommendTab) {
            observeDataChanges()
        }
    }

    /**
     * Results 2, 3 and 4 each show their own toast string; null and any other value show nothing.
     */
    private fun onPlatformResult(result: Int?) {
        if (result != null &&
            result == 2
        ) {
            Toast.makeText(context, StringRes.mini_common_add_to_desktop_failed, Toast.LENGTH_SHORT)
                .show()
        } else if (result != null &&
            result == 3
        ) {
            Toast.makeText(context, StringRes.mini_common_platform_has_shortcut_toast, Toast.LENGTH_SHORT)
                .show()
        } else if (result != null &&
            result == 4
        ) {
            Toast.makeText(context, StringRes.mini_common_platform_update_toast, Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun observeDataChanges() {
        // Both collectors run in the view's lifecycle scope, so they are cancelled when the view
        // is destroyed and started again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            // The shared loading flag switches the adapter's automatic load-more on or off.
            topViewModel.loading.collect { loading ->
                adapter?.setAutoLoadMore(loading)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            topViewModel.uiState.collect { state ->
                when (state) {
                    is ViewState.Idle -> loadView?.showContent()
                    is ViewState.Success -> {
                        loadView?.hideLoading()
                        // A successful page is handed to the presenter with this tab's id, name
                        // and position, and the presenter then calls back into showGames.
                        presenter?.applyFirstPage(state.data.pageData, this@RecommendListFragment.idValue, this@RecommendListFragment.screenName, this@RecommendListFragment.position)
                    }
                    is ViewState.Error -> showLoadFailed()
                    is ViewState.Empty -> showEmpty()
                }
            }
        }
    }

    /**
     * Delegates to ScrollHelper, which jumps or scrolls smoothly depending on the flag.
     */
    fun scrollToTop(smoothScroll: Boolean) {
        ScrollHelper.scrollToPosition(recyclerView, smooth = smoothScroll)
    }

    override fun onInit() {
        rootView?.findViewById<NestedScrollRefreshLoadMoreLayout>(ResourceIds.nested_scroll_layout)?.b0(false)
        loadView = rootView?.findViewById(ResourceIds.layout_load_data)
        // Only the tab named "推荐" gets a content description for accessibility.
        recyclerView = rootView?.findViewById<RecyclerView>(ResourceIds.recommend_rv)?.also {
            if (this.screenName == "推荐") it.contentDescription = "推荐页"
        }
        // Lets the shared player manager follow the list's scrolling.
        exposureHelper.attachScrollListener(recyclerView)
        // 禁用itemAnimator
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Removing the animator entirely, not only change animations, stops item swaps from
        // animating on refresh.
        recyclerView?.itemAnimator = null
        // Marks the list for accessibility handling and announces reaching the bottom.
        recyclerView?.let { setNotImportant(it) }
        recyclerView?.let { addBottomScrollAnnouncer(it) }
        // scrollListener is a property initialized at construction, so it already exists when
        // onInit runs.
        recyclerView?.addOnScrollListener(scrollListener)

        // Scrolling is bound to the parent fragment on phones, in foldable split mode, and in
        // tablet split mode with a 9:16 ratio.
        val attachToParent: Boolean = DeviceUtils.isPhone ||
            DeviceUtils.isFoldableSplit(context?.let{ ActivityUtils2.getActivity(it) }) ||
            (DeviceUtils.isTabletSplit(context?.let{ ActivityUtils2.getActivity(it) }) && DeviceUtils.isRatio9By16(context))
        if (attachToParent) {
            recyclerView?.bindParentScroll(this.parentFragment)
        }
        // Each tab gets its own exposure tracker keyed by its position; the same key is used for
        // scheduling, checking and release below.
        ExposureReporter.getOrCreatePageTracker("RecommendListFragment$position")?.attachTo(recyclerView)
    }

    /**
     * Turns scroll events into parent header updates, guide dismissal and a depth report when
     * scrolling stops.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            scrollOffset = recyclerView.computeVerticalScrollOffset()
            // Any offset from the top dismisses the parent's guide.
            if (scrollOffset > 0) {
                parentTopFragment?.dismissGuide()
            }
            scrollY -= dy
            if (this@RecommendListFragment.isRecommendTab) {
                try {
                    // Once the user has scrolled down five screen heights, the parent's find-game
                    // view is added on every further scroll event; for example, with a 2000 px
                    // screen, from 10000 px on.
                    if ((-scrollY) >= extraSpace * 5) {
                        this@RecommendListFragment.parentTopFragment?.addFindGameView()
                    }
                    // The header style uses the first visible position and the offset, and any
                    // exception here is dropped so scrolling continues.
                    this@RecommendListFragment.parentTopFragment?.updateTopStyle(this@RecommendListFragment.layoutManager?.findFirstVisibleItemPosition(), scrollOffset)
                } catch (ignored: Exception) {
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Counts screens scrolled, starting at 1; for example, with a 2400 px screen and
                // scrollY of -5000, the result is 5000 / 2400 + 1 = 3.
                var pageIndex = -scrollY / ScreenUtils.getScreenHeight() + 1
                VLog.d("RecommendListFragment", "pageIndex $pageIndex")
                val map = HashMap<String, String>()
                map["max_screen"] = pageIndex.toString()
                // Sent on every stop, so one browsing session can report several times.
                DataReportUtils.traceImmediateEvent("001|001|12|113", 1, map)
            }
        }
    }

    /**
     * Screen height read when the fragment is constructed and used as the unit for the find-game
     * threshold.
     */
    private val extraSpace = ScreenSizeUtils.getScreenHeight()

    /**
     * Only tells the parent TopFragment a source type; nothing here animates.
     */
    private fun playAlphaAnimation() {
        this.parentTopFragment?.setSourceType("dibusuijiwan_anim_alpha")
    }

    /**
     * Requires onInit to have run first, because recyclerView is dereferenced with !! below; the
     * EventBus registration is undone in onDestroyView.
     */
    override fun initData() {
        EventBusHelper.register(this)
        // Retrying shows the content area and reloads the page through the presenter.
        loadView?.setReloadAction {
            loadView?.showContent()
            this.loadPageData()
        }

        // The adapter shares the player manager and the view lifecycle owner, and sends
        // recent-play long clicks back to this fragment.
        adapter = MelviRixPlayAdapter(this.exposureHelper, this.viewLifecycleOwner).apply {
            setOnRLPCardItemLongClickListener(this@RecommendListFragment)
        }.also { it.registerItemTypes() }
        // Computed once, so the column count and the window flags passed to SpanSizeLookup stay as
        // they were at this point.
        val spanCount = this.getSpanCount(context)
        layoutManager = this.createLayoutManager(spanCount)
        val windowModeUtil = DeviceUtils
        val isTablet = windowModeUtil.isTablet
        val isFreeformMode = WindowModeUtils.isFreeformMode(ActivityUtils2.getActivity(context))
        val isSplitScreenMode = WindowModeUtils.isSplitScreenMode(ActivityUtils2.getActivity(context))
        val isRatio9By16 = windowModeUtil.isRatio9By16(context)
        val isRatio3By4 = windowModeUtil.isRatio3By4(context)
        val isRatio3By2 = windowModeUtil.isRatio3By2(context)
        val isPortrait = windowModeUtil.isPortrait(context)
        // Item widths come from SpanSizeLookup, which gets the adapter, the column count and the
        // device and window-mode flags.
        layoutManager?.setSpanSizeLookup(

            SpanSizeLookup(
                this.adapter,
                context,
                spanCount,
                isTablet,
                isFreeformMode,
                isSplitScreenMode,
                isPortrait,
                isRatio9By16,
                isRatio3By4,
                isRatio3By2
            )
        )
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(GridSpacingDecoration(requireContext()))
        adapter?.setEmptyEnabled(true)
        // BlankView is the view that showEmpty later reveals through showErrorView.
        adapter?.setErrorView(BlankView.create(context!!))
        // Either branch builds a LoadMoreViewHolder on the RecyclerView.
        adapter?.setLoadMoreView(
            if (this.isRecommendTab) RecommendLoadMoreHolder(recyclerView!!) else LoadMoreViewHolder(
                recyclerView!!
            )
        )
        // Reaching the end asks the presenter for the next page with this tab's type, id, name and
        // position.
        adapter?.setLoadMoreListener(recyclerView!!,
            LoadMoreListener {
                presenter?.loadMore(
                    this.typeValue,
                    this.idValue,
                    this.screenName,
                    this.position
                )
            })
        adapter?.setItemClickListener(ItemClickListener<TypedItem> { item, view, position, viewType ->
            this.handleItemClick(
                viewType,
                item,
                position
            )
        })
        // Child clicks are forwarded by view type, and handleCardEvent acts only on type 113.
        adapter?.setChildClickListener(ChildClickListener<TypedItem> { parentData, parentView, view, position, viewType ->
            this.handleCardEvent(
                parentData,
                view,
                position,
                viewType
            )
        })
        recyclerView?.adapter = adapter
    }

    /**
     * Launches a game for a quick-game item of view type 114 or a single-game item of view type
     * 21; other view types and item classes do nothing.
     */
    private fun handleItemClick(viewType: Int, data: TypedItem?, itemIndex: Int) {
        if (viewType == 114) {
            if (data is QuickGameItem) {
                val gameBean = data.game
                // The module position falls back to 0 when it is not numeric or reading it throws.
                val pos = try {
                    data.getModulePosExposure().modulePos.toIntOrNull() ?: 0
                } catch (e: Exception) {
                    0
                }
                // The in-module index is itemIndex - pos - 1; for example, an item at adapter
                // index 9 in a module at 5 gets 3.
                val exposureInfo = GameExposureInfo(
                    gameBean.pkgName, "", pos, itemIndex - pos - 1,
                    gameBean.gameVersionCode, gameBean.screenOrient,
                    gameBean.downloadUrl, gameBean.rpkCompressInfo, gameBean.rpkUrlType
                )
                exposureInfo.apply {
                    bannerUrl = "gengduoyouxi"
                    moduleId = gameBean.gameps
                    // Tag is "1" when the game has a recommend sentence and "0" otherwise; null
                    // statistics fields become empty strings.
                    tag = if (gameBean.recommendSentence == null) "0" else "1"
                    subtitle = "0"
                    exposePosition = data.statistics.exposePosition ?: ""
                    exposeTag = data.statistics.exposeTag ?: ""
                    exposeExtra = data.statistics.exposeExtra ?: ""
                    desc = gameBean.charmId.toString()
                    tagName = gameBean.testStrategy
                    exposeType = ""
                }
                // Without a context nothing is launched or recorded.
                context?.let {
                    CommonStartHelper.launchGameFromPanel(it, exposureInfo)
                    GameStartHelper.addQuickGame(gameBean)
                }
            }
        } else if (viewType == 21) {
            if (data is SingleGameItem) {
                // Any failed cast, null modulePos or unparsable position falls back to exposure
                // info with an empty module id and positions 0, so the game still launches.
                val exposureInfo = try {
                    val exposureInfo = data.itemExtra as KeyTopModuleGameItem
                    val report = data.itemMeta as ExposureGameItem
                    GameExposureInfo(
                        data.pkgName,
                        exposureInfo.moduleId,
                        exposureInfo.modulePos!!.toInt(),
                        report.gamePos.toInt(),
                        "m_longlist",
                        data.gameps,
                        report.recWord,
                        exposureInfo.recOpen,
                        data.gameVersionCode,
                        data.screenOrient,
                        data.downloadUrl,
                        data.rpkCompressInfo,
                        data.rpkUrlType
                    )
                } catch (e: Exception) {
                    VLog.e("RecommendListFragment", "onItemClick error ", e)
                    GameExposureInfo(
                        data.pkgName,
                        "",
                        0,
                        0,
                        "m_longlist",
                        null,
                        "0",
                        "0",
                        data.gameVersionCode,
                        data.screenOrient,
                        data.downloadUrl,
                        data.rpkCompressInfo,
                        data.rpkUrlType
                    )
                }
                // Unlike the quick-game branch, this launch sends no report and needs rootView's
                // context to be non-null.
                CommonStartHelper.launchGameWithoutReport(rootView?.context!!, exposureInfo)
                // The item is cast to GameBean before it is recorded, so a SingleGameItem that is
                // not one throws here.
                GameStartHelper.addQuickGame(data as GameBean)
                return
            }
        }
    }

    /**
     * Only view type 113 reacts, by passing a source type to the parent; the other arguments are
     * unused.
     */
    private fun handleCardEvent(parentData: Any?, view: View, position: Int, viewType: Int) {
        if (viewType == 113) {
            this.playAlphaAnimation()
        }
    }

    /**
     * Appends the first quick-game section, with a LoadingItem ahead of the games.
     */
    override fun showQuickGames(games: List<QuickGameItem>?, autoLoad: Boolean) {
        if (games != null && !games.isEmpty()) {
            adapter?.add(LoadingItem())
            // Without auto load the last games.size % span items are dropped. For example, 14
            // games with 4 columns keep 12, and 12 keep all.
            adapter?.addAll(
                if (autoLoad) games else games.dropLast(
                    games.size % this.getSpanCountFor(
                        context
                    )
                )
            )
        }
        // With auto load the load-more state is reset for the next page; without it an end item is
        // appended and loading stops.
        if (autoLoad) {
            adapter?.resetLoadMore()
        } else {
            // The flag is true only for a non-null empty list; a null list gives false.
            adapter?.add(LoadMoreItem(games != null && games.isEmpty()))
            adapter?.loadMoreEnd()
        }
        // Rechecks exposure after the list changed; the same step ends the other show methods.
        ExposureReporter.getOrCreatePageTracker("RecommendListFragment$position")?.scheduleCheck()
    }

    /**
     * Appends a later quick-game page, without the LoadingItem of the first page.
     */
    override fun showMoreQuickGames(games: List<QuickGameItem>?, autoLoad: Boolean) {
        if (games != null && !games.isEmpty()) {
            // Same trimming as showQuickGames: with 9 columns, 20 games keep the first 18.
            adapter?.addAll(
                if (autoLoad) games else games.dropLast(
                    games.size % this.getSpanCountFor(
                        context
                    )
                )
            )
        }
        if (autoLoad) {
            adapter?.resetLoadMore()
        } else {
            // Ends paging with a LoadMoreItem that uses its default argument.
            adapter?.add(LoadMoreItem())
            adapter?.loadMoreEnd()
        }
        ExposureReporter.getOrCreatePageTracker("RecommendListFragment$position")?.scheduleCheck()
    }

    /**
     * Updates the card in place and shares its list through the activity view model, posting null
     * when viewData is null.
     */
    override fun showRecentPlay(viewData: RLPCardViewData?) {
        adapter?.updateMelviRixPlayCard(viewData)
        topViewModel.postGameList(viewData?.list)
    }

    /**
     * Appends regular items; without auto load it moves on to loadMore, which on the recommend tab
     * starts the quick-game pages.
     */
    override fun showMoreGames(games: ArrayList<TypedItem>, autoLoad: Boolean) {
        if (!games.isEmpty()) {
            adapter?.addAll(games)
        }

        if (autoLoad) {
            adapter?.resetLoadMore()
        } else {
            loadMore()
        }
        ExposureReporter.getOrCreatePageTracker("RecommendListFragment$position")?.scheduleCheck()
    }

    /**
     * Replaces the whole list with a new first page.
     */
    override fun showGames(games: ArrayList<TypedItem>, autoLoad: Boolean) {
        if (position == 0) {
            // On position 0 the first item of view type 117 is taken as the recent-play card, and
            // its list, or null when there is none, is posted to TopViewModel.
            val cardItem = games.find { typedItem ->
                typedItem.itemViewType == 117
            }
            val rlpCardViewData = cardItem as? RLPCardViewData
            val gameList = rlpCardViewData?.list
            topViewModel.postGameList(gameList)
        }
        if (this.useLegacyRefresh()) {
            // On older or low-memory devices the swap waits for the next frame through the
            // RecyclerView's message queue; nothing is replaced if recyclerView is null.
            recyclerView?.post { this.applyListData(games) }
        } else {
            loadView?.hideLoading()
            adapter?.replaceItems(games)
        }
        if (autoLoad) {
            adapter?.resetLoadMore()
        } else {
            // Without auto load, finishLoadMore decides between starting the quick-game pages and
            // ending paging.
            finishLoadMore()
        }
        ExposureReporter.getOrCreatePageTracker("RecommendListFragment$position")?.scheduleCheck()
    }

    /**
     * Same steps as the direct path in showGames, kept in one method so it can run from
     * recyclerView.post.
     */
    private fun applyListData(games: ArrayList<TypedItem>) {
        loadView?.hideLoading()
        adapter?.replaceItems(games)
    }

    override fun showLoadFailed() {
        loadView?.showLoading()
    }

    override fun getLayoutId(): Int = LayoutRes.mini_top_fragment_recommend

    /**
     * Hides the loading container and shows the BlankView set up in initData.
     */
    override fun showEmpty() {
        loadView?.visibility = View.GONE
        adapter?.showErrorView()
    }

    override fun showLoadMoreFailed() {
        adapter?.setLoadMoreError()
    }

    /**
     * Undoes initData: unregisters from EventBus and detaches the adapter and layout manager from
     * the RecyclerView, then releases this tab's exposure tracker and the player manager.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
        recyclerView?.adapter = null
        recyclerView?.layoutManager = null
        ExposureReporter.getOrCreatePageTracker("RecommendListFragment$position")?.release()
        exposureHelper.release()
    }

    /**
     * Exposure tracking is paused and banners are told to stop scrolling; onResume reverses both.
     */
    override fun onPause() {
        super.onPause()
        ExposureReporter.getOrCreatePageTracker("RecommendListFragment$position")?.checkExposure(false)
        exposureHelper.onPause()
        EventBusUtils.postEvent(BannerScrollEvent(false))
    }

    /**
     * The first resume loads data only for tabs other than the recommend tab, which already gets
     * its page from the shared uiState flow.
     */
    override fun onResume() {
        super.onResume()
        if (this.firstResume) {
            this.firstResume = false
            if (!this.isRecommendTab) {
                loadPageData()
            }
        }
        ExposureReporter.getOrCreatePageTracker("RecommendListFragment$position")?.checkExposure(true)
        exposureHelper.onResume()
        EventBusUtils.postEvent(BannerScrollEvent(true))
    }

    /**
     * Passes the shared page data when the shared state is Success, or null otherwise, so the
     * presenter can reuse an already-loaded page.
     */
    private fun loadPageData() {
        loadView?.showContent()
        val state = topViewModel.uiState.value
        val data = if (state is ViewState.Success) state.data.pageData else null
        presenter?.refresh(data, this.typeValue, this.idValue, this.screenName, this.position)
    }

    /**
     * The recommend tab marks the presenter as loading; other tabs close paging with an end item.
     */
    private fun finishLoadMore() {
        if (this.shouldLoadFirstPage) {
            presenter?.markLoading()
        } else {
            adapter?.add(LoadMoreItem())
            adapter?.loadMoreEnd()
        }
    }

    private val idValue: Long?
        get() = this.lazyId

    private val screenName: String?
        get() = this.lazyName

    private val position: Int?
        get() = this.lazyPosition

    private val typeValue: Int?
        get() = this.lazyType

    /**
     * On the recommend tab requests quick games using the current item count as the offset; other
     * tabs append an end item and stop loading more.
     */
    fun loadMore() {
        if (this.shouldLoadFirstPage)  {
            presenter?.loadQuickGames(this@RecommendListFragment.idValue, this@RecommendListFragment.screenName, this.position, this.adapter?.getItemList()?.size)
        } else {
            adapter?.add(LoadMoreItem())
            adapter?.loadMoreEnd()
        }
    }

    /**
     * Built with this fragment's context and the fragment itself as the view callbacks.
     */
    override fun createPresenter(): RecommendPresenter {
        return RecommendPresenter(context, this)
    }

    companion object {
        /**
         * Stores the four values under the keys the lazy properties read; the position passed here
         * decides whether the tab acts as the recommend tab.
         */
        fun newInstance(
            type: Int?, id: Long?, position: Int, name: String?
        ): RecommendListFragment {
            val fragment = RecommendListFragment()
            val args = Bundle()
            args.putValue("type", type)
            args.putValue("id", id)
            args.putValue("position", position)
            args.putValue("name", name)
            fragment.setArguments(args)
            return fragment
        }
    }
}
