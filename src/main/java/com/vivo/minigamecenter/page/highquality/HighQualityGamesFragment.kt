package com.vivo.minigamecenter.page.highquality

import android.view.View
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import accessibility.addLastItemFocusListener
import blur.BlurableView
import blur.RecyclerViewCalculator
import app.gamestart.GameStartHelper
import app.grid.SpacingItemDecoration
import app.grid.TypedItem
import app.highquality.HighQualityAdapter
import app.layoututil.GridDimensions
import app.layoututil.ResourceCleaner
import app.grid.listener.ChildClickListener
import app.grid.listener.ItemClickListener
import app.grid.listener.LoadMoreListener
import app.ui.base.PresenterFragment
import app.util5.AppPreferences
import app.util5.ScreenUtils
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.toolbar.VToolbar
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VBasePopPushInternal
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.widgets.PluginStatusButton
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQBigCardViewData
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQImageViewData
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQVideoViewData
import com.vivo.minigamecenter.page.highquality.view.HQLoadMoreHolder
import com.vivo.minigamecenter.page.highquality.widget.MiniStaggeredGridLayoutManager
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.widgets.LoadView
import com.vivo.minigamecenter.widgets.state.BlankView
import exposure.ExposureReporter
import miniplayer.MiniPlayerManager
import app.poppush.PopPushBuilder
import toolbar.ToolbarHelper
import track.GameTracker

/**
 * 精品游戏列表页
 */
class HighQualityGamesFragment : PresenterFragment<HighQualityGamesPresenter>(), HighQualityView, PlayPermissionListener, BlurableView {
    private var loadView: LoadView? = null
    private var recyclerView: VRecyclerView? = null
    private var adapter: HighQualityAdapter? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    /**
     * Set by onMultiWindowModeChanged and read in onDestroyView. When it is set, that destroy
     * skips ResourceCleaner.clear() and resets the flag, so the next destroy without a window
     * change clears again.
     */
    private var multiWindowModeChanged = false
    private var commonLayoutCoordinator: VCommonLayoutCoordinator? = null
    private var toolbar: VToolbar? = null
    private var appBarLayout: VAppBarLayout? = null
    /**
     * Page exposure tracker fetched under the key "TopQualityGamesFragment"; setupRecyclerView and
     * loadData look it up again by the same key. Every call goes through ?. because the lookup may
     * return null.
     */
    private val logger = ExposureReporter.getOrCreatePageTracker("TopQualityGamesFragment")
    /**
     * The adapter, layout manager and toolbar title are set up on the first onResume, not in
     * onInit. This flag makes that happen once; later resumes only restart exposure checks and
     * playback.
     */
    private var isFirstResume = true

    // 播放助手
    private val exposureHelper = MiniPlayerManager()

    // 滚动处理的辅助类
    private val scrollHelper = RecyclerViewCalculator()

    /**
     * Bound to the layout coordinator in onInit. It owns the title click, the search menu item and
     * the toolbar background alpha, and it supplies the blur layout to the scroll calculator.
     */
    private val topBarHelper = ToolbarHelper()

    /**
     * One listener instance is reused for every permission pop-up shown by
     * showPlayPermissionDialog.
     */
    private val popPushListener = PopPushListener()

    override fun getLayoutId(): Int = R.layout.mini_fragment_high_quality_list

    override fun createPresenter(): HighQualityGamesPresenter {
        return HighQualityGamesPresenter(requireContext(), this)
    }

    override fun onInit() {
        // All views are looked up from rootView with safe calls, so a missing view leaves its
        // field null.
        commonLayoutCoordinator = rootView?.findViewById(R.id.root)
        toolbar = commonLayoutCoordinator?.getVToolbar()
        appBarLayout = commonLayoutCoordinator?.getAppBarLayout()
        loadView = rootView?.findViewById(R.id.layout_load_data)
        coordinatorLayout = rootView?.findViewById(R.id.coordinatorLayout)
        recyclerView = rootView?.findViewById(R.id.recyclerView)

        // On scroll-to-top the app bar is expanded only when it is not fully expanded already.
        recyclerView?.setScrollTopExpandListener {
            appBarLayout?.let {
                // The app bar is re-expanded on scroll-to-top only when isNotFullyExpanded() holds, so an
                // already matching state is left alone.
                if (it.isNotFullyExpanded()) {
                    it.setExpanded(true)
                }
            }
        }

        // The coordinator is bound before the title listener and the menu item are added, because
        // both are applied through the helper.
        topBarHelper.bindCoordinator(commonLayoutCoordinator)

        // 点击标题滚动到顶部
        topBarHelper.setOnTitleClickListener {
            scrollRecyclerToTop()
        }
        // Opens search through the hosting MainActivity and then reports a slip start.
        val searchItem = topBarHelper.addMenuItemWithClick(3873, "搜索") {
            resetMainPage()
            GameTracker.reportSlipStart()
        }
        topBarHelper.setMenuItemIconTint(searchItem, R.color.mini_high_quality_search_icon)
        // The player manager follows scrolling of the list; it is later paused in onPause, resumed
        // in onResume and released in onDestroyView.
        exposureHelper.attachScrollListener(recyclerView)
        recyclerView?.let {
            addLastItemFocusListener(it)
        }
    }

    /**
     * 插件打开时更新底部精品tab状态
     *
     * @param pkgName 包名
     */
    override fun openHighQualityPlugin(pkgName: String?) {
        // Resolves the hosting activity from the context; only a MainActivity host gets the tab
        // icon update.
        val activity = context?.let { ActivityUtils2.findActivity(it) }
        var mainPage: MainActivity? = null
        if (activity is MainActivity) {
            mainPage = activity
        }
        val globalConfig = AppPreferences.getGlobalConfigBean()
        // The icon state is true only when pkgName equals the configured bottom-tab package name,
        // for example the same package string gives true. Nothing happens when plugin support is
        // off.
        if (globalConfig.isSupportPlugin && mainPage != null) {
            mainPage.updateHighQualityIcon(globalConfig.highQualityBottomPkgName == pkgName)
        }
    }

    /**
     * 请求游戏更新
     *
     * @param dataList     请求到的游戏列表
     * @param hasMore      加载更多
     * @param mReplaceData 替换已有数据
     */
    override fun updateGameList(dataList: List<TypedItem>?, hasMore: Boolean, mReplaceData: Boolean, keepScroll: Boolean) {
        // Data is applied at once when the list is null or idle. While the RecyclerView is
        // computing layout or animating, the update is posted to run later, since changing adapter
        // contents during a layout pass is rejected by RecyclerView.
        if (recyclerView == null || !recyclerView!!.isComputingLayout && !recyclerView!!.isAnimating) {
            loadData(dataList, hasMore, mReplaceData)
        } else {
            recyclerView?.post(Runnable { loadData(dataList, hasMore, mReplaceData) })
        }
    }

    /**
     * A first-page failure puts the load view into its loading state, and a later page marks the
     * load-more footer as failed. The network toast is shown separately whenever showNetError is
     * true.
     */
    override fun onLoadResult(isFirstPage: Boolean, showNetError: Boolean) {
        if (isFirstPage) {
            loadView?.showLoading()
        } else {
            adapter?.setLoadMoreError()
        }
        if (showNetError) {
            Toast.makeText(rootView?.context, R.string.mini_common_net_error_tips, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onScrollReset() {
    }

    /**
     * Detaches the adapter and layout manager, releases playback and the tracker, then drops the
     * view references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.setAdapter(null)
        recyclerView?.setLayoutManager(null)
        exposureHelper.release()
        if (multiWindowModeChanged) {
            multiWindowModeChanged = false
        } else {
            ResourceCleaner.clear()
        }
        logger?.release()
        recyclerView = null
        coordinatorLayout = null
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        multiWindowModeChanged = true
    }

    override fun onPause() {
        super.onPause()
        logger?.checkExposure(false)
        exposureHelper.onPause()
    }

    /**
     * On the first resume the title comes from global config and falls back to the string resource
     * when it is null or blank.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            val title = GlobalConfigManager.highQualityPageTitle
            toolbar?.setTitle(if (title.isNullOrBlank()) getString(R.string.mini_top_quality_games_title) else title)
            setupRecyclerView()
        }
        logger?.checkExposure(true)

        // Slip-end and material-close events are reported on every resume, not only the first.
        GameTracker.reportSlipEnd()
        GameTracker.reportMaterialClose()

        // 恢复播放
        exposureHelper.onResume()
    }

    override fun onScrollOffset(offset: Float) {
    }

    /**
     * Scroll progress becomes the toolbar background alpha.
     */
    override fun onScrollProgress(progress: Float) {
        topBarHelper.setBackgroundAlpha(progress)
    }

    /**
     * The order matters here. The adapter is wired with click and load-more handling before it is
     * attached, then the grid and scroll tracking are set up. presenter.retry() comes near the end
     * so the first result arrives in a fully configured adapter.
     */
    private fun setupRecyclerView() {
        // The adapter shares the fragment's player manager, so its video items and the
        // pause/resume calls act on the same instance.
        adapter = HighQualityAdapter(exposureHelper)
        adapter?.callback = this

        adapter?.setItemClickListener(object : ItemClickListener<TypedItem> {
            override fun onItemClick(item: TypedItem?, v: View, position: Int, hotArea: Int) {
                handleItemClick(item, v, position, hotArea, false)
            }
        })

        adapter?.setChildClickListener(object : ChildClickListener<TypedItem> {
            override fun onChildClick(item: TypedItem?, parent: View, childView: View, position: Int, hotArea: Int) {
                // A child click counts as a button click only when the child is a
                // PluginStatusButton; item clicks always pass false.
                handleItemClick(item, childView, position, hotArea, childView is PluginStatusButton)
            }
        })

        adapter?.enableLoadMore(true)?.setEmptyEnabled(true)

        recyclerView?.setAdapter(adapter)

        // 获取column数量
        val spanCount: Int = GridDimensions.getColumnCount(context)
        recyclerView?.let {
            val layout: StaggeredGridLayoutManager = MiniStaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL)
            // With GAP_HANDLING_NONE the staggered grid does not shift items to fill column gaps.
            layout.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            it.layoutManager = layout
        }

        val spacing = GridDimensions.getSpacing()
        recyclerView?.addItemDecoration(SpacingItemDecoration(spacing, -spacing))

        // Reload returns to content and asks the presenter for a refresh.
        loadView?.setReloadAction {
            loadView?.showContent()
            presenter?.refresh()
        }

        rootView?.let {
            adapter?.setErrorView(BlankView.create(it.context))
        }

        // recyclerView must be non-null here; the !! throws if the layout lacked it.
        adapter?.setLoadMoreView(HQLoadMoreHolder(recyclerView!!))
        adapter?.setLoadMoreListener(recyclerView!!, object : LoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadMore()
            }
        })

        loadView?.showContent()

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Integer division gives the 1-based screen reached. With a 2400 px screen,
                    // offset 0 gives 1 and offset 2500 gives 2500/2400 + 1 = 2.
                    val slipHeight =
                        recyclerView.computeVerticalScrollOffset() / ScreenUtils.getScreenHeight() + 1
                    GameTracker.reportSlipHeight(slipHeight.toString())
                }
            }

            // Each scroll event hands the toolbar blur layout and this fragment, as a
            // BlurableView, to the calculator.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 计算滚动距离
                scrollHelper.calculate(recyclerView, RecyclerViewCalculator.START_POSITION, RecyclerViewCalculator.END_POSITION, topBarHelper.getBlurLayout(), null, this@HighQualityGamesFragment)
            }
        })

        presenter?.retry()

        ExposureReporter.getOrCreatePageTracker("TopQualityGamesFragment")?.attachTo(recyclerView)
    }

    /**
     * Dismiss code 5 is reported as "0" and code 1 as "1"; other codes are not reported. Showing
     * the pop-up reports a page show.
     */
    private class PopPushListener : VBasePopPushInternal.r_2<VInternal>() {
        override fun onDismissed(vInternal: VInternal?, i: Int) {
            if (5 == i) {
                GameTracker.reportButtonClick("0")
            } else if (1 == i) {
                GameTracker.reportButtonClick("1")
            }
        }

        override fun onShown(vInternal: VInternal?) {
            GameTracker.reportPageShow()
        }
    }

    /**
     * The pop-up needs both a context and the coordinator layout. Any exception while building it
     * is swallowed, so the dialog simply does not appear, and the callback runs only from its
     * allow action.
     */
    override fun showPlayPermissionDialog(onAllowClickListener: () -> Unit) {
        context?.let { it1 ->
            try {
                coordinatorLayout?.let {
                    PopPushBuilder(it1, it, getString(R.string.mini_widgets_play_video_tip), getString(R.string.mini_widgets_allow)) {
                        onAllowClickListener.invoke()
                    }.setButtonText(true, "").setListener(popPushListener)
                        .setTitleColorRes(ColorUtils.getColorFromResource(R.color.mini_common_black)).applyFillet()
                }
            } catch (_: Exception) { }
        }
    }

    /**
     * The empty check runs before the new items are applied, so the switch animation depends on
     * whether the adapter was empty beforehand. On refresh, a list that is not an ArrayList
     * reaches replaceItems as null.
     */
    private fun loadData(list: List<TypedItem>?, hasMore: Boolean, refresh: Boolean) {
        updateEmptyState()
        if (refresh) {
            adapter?.replaceItems(list as? ArrayList<TypedItem>)
        } else {
            adapter?.addAll(list)
        }
        // With more pages the footer is reset for another load; otherwise it is marked as
        // finished.
        if (hasMore) {
            adapter?.resetLoadMore()
        } else {
            adapter?.loadMoreEnd()
        }
        ExposureReporter.getOrCreatePageTracker("TopQualityGamesFragment")?.scheduleCheck()
    }

    /**
     * A null game is ignored. A game whose gameType is 3 goes to download click handling and stops
     * there; any other game starts directly, with a null pageId sent as an empty string.
     */
    private fun navigateToGame(gameBean: GameBean?, pageId: String?, isPluginClick: Boolean) {
        gameBean ?: return
        if (gameBean.gameType == 3) {
            context?.let {
                GameViewClickManager.handleDownloadClick(it, gameBean, isPluginClick)
            }
            return
        }
        context?.let {
            GameStartHelper.startGame(it, gameBean.pkgName, gameBean.gameVersionCode, gameBean.screenOrient, gameBean.downloadUrl, gameBean.rpkCompressInfo, gameBean.rpkUrlType, pageId ?: "", null)
        }
    }

    private fun handleItemClick(item : TypedItem?, v : View, adapterPosition: Int, v2 : Int, isBtnClick : Boolean) {
        when (item) {
            is HQBigCardViewData -> {
                // A non-null tag on the clicked view selects the second card's game, and no tag
                // selects the first.
                if (v.tag != null) {
                    navigateToGame(item.cardInfo2?.game, "jingpin_page_bigcard", isBtnClick)
                    GameTracker.reportMaterialClick(item.cardInfo2?.game?.elementId, item.cardInfo2?.game?.pkgName)
                } else {
                    navigateToGame(item.cardInfo.game, "jingpin_page_bigcard", isBtnClick)
                    GameTracker.reportMaterialClick(item.cardInfo.game?.elementId, item.cardInfo.game?.pkgName)
                }
            }
            is HQImageViewData -> {
                navigateToGame(item.game, "jingpin_page_gamecard", isBtnClick)
                // Install buttons are reported as "2" and any other view as "3", together with the
                // adapter position as a string.
                when (v.id) {
                    R.id.apk_button, R.id.rpk_button -> GameTracker.reportGameClick(item.game, "2", adapterPosition.toString())
                    else -> GameTracker.reportGameClick(item.game, "3", adapterPosition.toString())
                }
            }
            is HQVideoViewData -> {
                navigateToGame(item.game, "jingpin_page_gamecard", isBtnClick)
                when (v.id) {
                    // Video cards report through reportGameExposure: buttons as "2", the play icon
                    // as "0" and anything else as "3".
                    R.id.apk_button, R.id.rpk_button -> GameTracker.reportGameExposure(item.game, "2", adapterPosition.toString())
                    R.id.play_icon -> GameTracker.reportGameExposure(item.game, "0", adapterPosition.toString())
                    else -> GameTracker.reportGameExposure(item.game, "3", adapterPosition.toString())
                }
            }
        }
    }

    private fun resetMainPage() {
        (activity as? MainActivity)?.openSearch()
    }

    /**
     * Runs the load view's switch animation towards the list only while the adapter has no items.
     */
    private fun updateEmptyState() {
        val items = adapter?.getItemList()
        if (items.isNullOrEmpty()) {
            loadView?.switchWithAnimation(recyclerView)
        }
    }

    /**
     * Also reached by clicking the toolbar title.
     */
    fun scrollRecyclerToTop() {
        recyclerView?.smoothScrollToTop(true)
    }

    companion object
}
