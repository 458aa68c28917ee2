/*
 * Shows one page of a game category as a sortable list with three sort tabs, and lets the user
 * move to the neighbouring page by pulling past the top or bottom. newInstance sets the page
 * fields. findViews wires the views, header and footer. initData then builds the adapter and
 * applies any preset first-page games taken from the arguments. onResume calls loadDataIfReady,
 * which asks the presenter for the list, and the presenter answers through onGameListLoaded or
 * onLoadFailed. Sort changes and category changes clear the list, then reload it through the same
 * presenter call. The presenter's static request and its static set of reported game ids are
 * shared state that this class cancels and clears.
 */
package com.vivo.minigamecenter.page.classify.sub

import adapter.ItemData
import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseMvpFragment
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.ColumnUtils
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.ResourceUtils
import com.vivo.minigamecenter.page.classify.ClassifyFragment
import com.vivo.minigamecenter.page.classify.entity.ThreeLevelCategory
import com.vivo.minigamecenter.page.classify.sub.holder.SubClassifyItemDecoration
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.util.ActivityUtils
import com.vivo.minigamecenter.utils.ListScrollRecorder
import com.vivo.minigamecenter.widget.CategoryRefreshFooter
import com.vivo.minigamecenter.widget.CategoryRefreshHeader
import com.vivo.minigamecenter.widget.NestedScrollRefreshLoadMoreLayoutWrapper
import com.vivo.minigamecenter.widgets.LoadView
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import config.RpkConfig
import exposure.ExposureManager
import extensions.ScrollHelper
import extensions.setupOverScroll
import extensions.updateFontWeight
import kotlin.jvm.internal.Ref.BooleanRef
import launcher.GameLauncher
import listener.OnItemViewClickListener
import model.GameRowItem
import page.PageVisibilityCallback
import report.ClassifyReportUtils
import utils.CollectionUtils
import viewstyle.ViewStyleHelper

/**
 * 游戏分类-子分类列表页面
 */
open class SubClassifyFragment : BaseMvpFragment<SubClassifyPresenter>(), SubClassifyView, PageVisibilityCallback {

    companion object {
        /**
         * Only ever written here, set to true when a sort change cancels the presenter's in-flight
         * request. It lives in the companion object, so every instance shares it.
         */
        var sCancelPending: Boolean = false

        /**
         * 创建实例
         *
         * @param liveData 页码的liveData
         * @param pageIndex 当前页码
         * @param refreshHint 下拉提示文案参数
         * @param footerHint 上拉提示文案参数
         * @return 二级页面实例
         */
        fun newInstance(
            liveData: MutableLiveData<Int>?,
            pageIndex: Int,
            refreshHint: String?,
            footerHint: String?
        ): SubClassifyFragment {
            // These values are stored as fields and not in the arguments Bundle. findViews,
            // through initHeader and initFooter, and onViewCreated read them later, so they must
            // be set before the view is created.
            val fragment = SubClassifyFragment()
            fragment.pageLiveData = liveData
            fragment.pageIndex = pageIndex
            fragment.refreshHint = refreshHint
            fragment.footerHint = footerHint
            return fragment
        }
    }

    private var tabComprehensive: MiniGameTextView? = null
    private var tabPopular: MiniGameTextView? = null
    private var tabLatest: MiniGameTextView? = null
    private var tabContainer: View? = null
    private var header: CategoryRefreshHeader? = null
    private var footer: CategoryRefreshFooter? = null
    private var loadView: LoadView? = null
    /**
     * Filled in initData with whichever of the three sort tabs findViews actually found.
     */
    private var tabViews: MutableList<MiniGameTextView>? = null
    /**
     * Index of the page currently shown, shared with the sibling pages. The header and footer pass
     * pageIndex - 1 or pageIndex + 1 to its l call, and onViewCreated observes it.
     */
    private var pageLiveData: MutableLiveData<Int>? = null
    private var refreshHint: String? = null
    private var footerHint: String? = null
    /**
     * True only when the "module_type_id" argument is "0". onCategorySelected does nothing unless
     * this is set.
     */
    private var isAllType = false
    private var recyclerView: RecyclerView? = null
    private var adapter: SubClassifyAdapter? = null
    private var refreshLayout: NestedScrollRefreshLoadMoreLayoutWrapper? = null
    /**
     * Guard that lets loadDataIfReady start a request only once. It is also set when preset data
     * fills the list and when a category change starts its own load.
     */
    private var isLoading = false
    /**
     * Set at the end of initRecyclerView, so loads cannot start before the adapter exists.
     */
    private var isAdapterReady = false
    private var isResumed = false
    private var hasMore = false
    /**
     * Time of the last accepted tab click, used by the 200 ms debounce in tabClickListener.
     */
    private var lastClickTime: Long = 0

    /**
     * Runs list updates from onGameListLoaded. Its pending callbacks are dropped in onDestroyView,
     * so none touch the adapter after the view is gone.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Checked before the preset games from the arguments in loadArguments. When it is non-empty it
     * wins and hasMore decides the load-more state.
     */
    private val gameList = ArrayList<GameBean>()
    /**
     * When non-empty, replaces the type id in the exposure tag and in the presenter's type id
     * inside loadArguments.
     */
    private val categoryKey = ""
    private val categoryName = ""

    /**
     * Key of the ExposureManager tracker. loadArguments rewrites it to include the type id, so
     * calls made before that use this default key.
     */
    private var logTag = "SubClassifyFragment"

    //排序的筛选条件：综合排序、热门、最新
    private var sortNames = listOf(
        ResourceUtils.getString(R.string.mini_classify_top_tab_comprehensive_sort),
        ResourceUtils.getString(R.string.mini_classify_top_tab_most_popular),
        ResourceUtils.getString(R.string.mini_classify_top_tab_latest)
    )
    /**
     * Stays -1 until newInstance sets it. Page 0 disables the pull-down gesture in initHeader.
     */
    private var pageIndex = -1
    /**
     * Sort type from 1 to 3, for comprehensive, popular and latest. sortIndex is kept at sortType
     * - 1 so it can index sortNames and updateTabStyle; for example, sortType 2 gives sortIndex 1,
     * the popular name.
     */
    var sortType = 1
        private set
    private var sortIndex = 1 - 1
    /**
     * Read once when the fragment is constructed, then passed unchanged to every convertGameList
     * and loadGameList call.
     */
    private val isSupportRpk = RpkConfig.isSupportRpk()
    /**
     * Read from "module_label_position" and passed to the presenter as a string label.
     */
    private var labelPosition: Int? = 0
    private var typeName = ""

    /**
     * Ignores clicks that come 200 ms or less after the last accepted one. For example, clicks at
     * 1000 and 1150 ms: the second is dropped (150 ≤ 200), while one at 1250 is accepted.
     */
    private var tabClickListener = View.OnClickListener { v ->
        val currentTimeMillis = System.currentTimeMillis()
        // 防止快速重复点击
        if (currentTimeMillis - lastClickTime > 200L) {
            lastClickTime = currentTimeMillis
            // Tapping the tab that is already selected only scrolls to the top, with no reload.
            // Tapping another tab switches the sort and reloads.
            when (v?.id) {
                R.id.horizontal_tab_comprehensive_sort -> {
                    if (sortType == 1) {
                        scrollToTop()
                    } else {
                        selectSortType(1)
                    }
                    // Runs after selectSortType, so the report carries the newly selected sort
                    // name.
                    reportSortClick()
                }
                R.id.horizontal_tab_most_popular -> {
                    if (sortType == 2) {
                        scrollToTop()
                    } else {
                        selectSortType(2)
                    }
                    reportSortClick()
                }
                R.id.horizontal_tab_latest -> {
                    if (sortType == 3) {
                        scrollToTop()
                    } else {
                        selectSortType(3)
                    }
                    reportSortClick()
                }
            }
            // Runs for every accepted click, including the scroll-to-top case.
            hideTabs()
        }
    }

    override fun createPresenter(): SubClassifyPresenter {
        return SubClassifyPresenter(context, this)
    }

    /**
     * On devices that are not small-screen, selectByScreenStyle picks between five lambdas: the
     * first two give the regular layout and the last three the fold layout. Small-screen devices
     * get the fold layout only when isNonExcludedFoldWidth holds for the hosting activity.
     */
    override fun provideViewLayoutId(): Int {
        if (!DeviceUtils.isSmallScreenDevice) {
            return DeviceUtils.selectByScreenStyle(context, {
                R.layout.mini_fragment_classify_sub
            }, {
                R.layout.mini_fragment_classify_sub
            }, {
                R.layout.mini_fragment_classify_sub_fold
            }, {
                R.layout.mini_fragment_classify_sub_fold
            }, {
                R.layout.mini_fragment_classify_sub_fold
            })
        }

        return if (DeviceUtils.isNonExcludedFoldWidth(context as? Activity)) {
            R.layout.mini_fragment_classify_sub_fold
        } else {
            R.layout.mini_fragment_classify_sub
        }
    }

    /**
     * initHeader and initFooter run here and read pageIndex, refreshHint and footerHint, so
     * newInstance must have set those first.
     */
    override fun findViews() {
        loadView = getContentView().findViewById(R.id.layout_load_data)
        recyclerView = getContentView().findViewById(R.id.rv_games)
        refreshLayout = getContentView().findViewById(R.id.layout_rebound)
        header = getContentView().findViewById(R.id.refresh_header)
        footer = getContentView().findViewById(R.id.refresh_footer)
        initHeader()
        initFooter()
        recyclerView?.let { setupOverScroll(it) }
        tabComprehensive = getContentView().findViewById(R.id.horizontal_tab_comprehensive_sort)
        tabPopular = getContentView().findViewById(R.id.horizontal_tab_most_popular)
        tabLatest = getContentView().findViewById(R.id.horizontal_tab_latest)
        tabContainer = getContentView().findViewById(R.id.rl_sub_horizon_tab)
        tabContainer?.let { ViewStyleHelper.setStyleMode(it, 0) }
        tabComprehensive?.let { ViewStyleHelper.setStyleMode(it, 0) }
        tabPopular?.let { ViewStyleHelper.setStyleMode(it, 0) }
        tabLatest?.let { ViewStyleHelper.setStyleMode(it, 0) }
        // Only the comprehensive tab gets its font weight applied here; hideTabs applies it to all
        // three after a click.
        tabComprehensive?.let { updateFontWeight(it) }
        tabComprehensive?.setOnClickListener(tabClickListener)
        tabPopular?.setOnClickListener(tabClickListener)
        tabLatest?.setOnClickListener(tabClickListener)
    }

    /**
     * The order matters. initRecyclerView creates the adapter and sets isAdapterReady, and
     * loadArguments then needs that adapter to show preset games.
     */
    override fun initData() {
        tabViews = mutableListOf()
        // The !! relies on the list assigned just above.
        tabComprehensive?.let { tabViews!!.add(it) }
        tabPopular?.let { tabViews!!.add(it) }
        tabLatest?.let { tabViews!!.add(it) }
        initRecyclerView()
        loadArguments()
    }

    /**
     * Attaches the tracker to the list and marks it visible. onResume calls this after
     * loadDataIfReady.
     */
    override fun onPageVisible() {
        if (logTag.isNotEmpty()) {
            ExposureManager.getTracker(logTag)?.let {
                it.attach(recyclerView)
                it.setVisible(true)
            }
        }
    }

    override fun onPageInvisible() {
        if (logTag.isNotEmpty()) {
            ExposureManager.getTracker(logTag)?.setVisible(false)
        }
    }

    /**
     * The observer is tied to viewLifecycleOwner, so it stops with the view. For example, with
     * pageIndex 2: value 2 scrolls to the top, value 3 scrolls to the last item, and value 1 does
     * nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageLiveData?.observe(viewLifecycleOwner) {
            if (pageIndex == it) {
                recyclerView?.scrollToPosition(0)
            } else if (pageIndex == it - 1) {
                // Falls back to position 0 when there is no adapter.
                recyclerView?.scrollToPosition(recyclerView?.adapter?.itemCount?.minus(1) ?: 0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the presenter's shared set of reported game ids on every resume, before a load
        // may start.
        SubClassifyPresenter.getReportedGameIds().clear()
        isResumed = true
        loadDataIfReady()
        onPageVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops posted adapter updates from onGameListLoaded so they do not run against a
        // destroyed view.
        mainHandler.removeCallbacksAndMessages(null)
        if (logTag.isNotEmpty()) {
            ExposureManager.getTracker(logTag)?.destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        onPageInvisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Only when the screen size really changed, the same adapter is set again, which makes the
     * RecyclerView discard and rebuild its item views for the new size. This happens before super
     * is called.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val isScreenChanged = DeviceUtils.isScreenSizeChanged(ActivityUtils.findActivity(context))
        if (isScreenChanged) {
            recyclerView?.adapter = adapter
            adapter?.notifyDataSetChanged()
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Switches the load view to success with the list only while the adapter holds no rows.
     * onGameListLoaded calls this before its posted addDataList runs.
     */
    private fun hideLoading() {
        if (adapter?.getDataList().isNullOrEmpty()) {
            loadView?.showSuccess(recyclerView)
        }
    }

    override fun onLoadFailed() {
        loadView?.showFailure()
    }

    /**
     * The reads run inside a try block, so a failing read keeps whatever values were already set,
     * such as an empty type id and no preset games. The presenter is configured even in that case.
     */
    @Suppress("DEPRECATION")
    private fun loadArguments() {
        var typeId = ""
        var gamesData: ArrayList<GameBean>? = null
        var presetHasNext = false
        var onlyRpk = 0
        sortType = 1
        if (arguments != null) {
            try {
                typeId = arguments?.getString("module_type_id", "") ?: ""
                typeName = arguments?.getString("module_type_name", "") ?: ""
                labelPosition = arguments?.getInt("module_label_position", 0)
                onlyRpk = arguments?.getInt("module_type_support_rpk_only", 0) ?: 0
                // API 33 and later use the typed getter. Older versions use the untyped one, which
                // the Suppress annotation covers.
                gamesData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getParcelableArrayList("first_page_games", GameBean::class.java)
                } else {
                    arguments?.getParcelableArrayList("first_page_games")
                }
                presetHasNext = arguments?.getBoolean("first_has_next") ?: false
                isAllType = typeId == "0"
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        presenter?.setTypeId(typeId)
        presenter?.setTypeName(typeName)
        presenter?.setSupportRpkOnly(onlyRpk.toString())

        var gameViewList: ArrayList<GameRowItem>? = null
        // Builds the exposure tag from categoryKey when it is set, otherwise from typeId. For
        // example, typeId "12" gives "SubClassifyFragment12".
        logTag = if (categoryKey.isNotEmpty()) {
            "SubClassifyFragment${categoryKey}"
        } else {
            "SubClassifyFragment${typeId}"
        }

        // With no tracker for this tag, the method returns here and neither data source fills the
        // list.
        val gamePageWrapper = ExposureManager.getTracker(logTag) ?: return
        gamePageWrapper.attach(recyclerView)
        // Both branches set isLoading, so the later loadDataIfReady call from onResume sends no
        // duplicate request for data already shown.
        if (!CollectionUtils.isEmpty(gameList)) {
            gameViewList = presenter?.convertGameList(gameList, hasMore, isSupportRpk, labelPosition.toString(), sortNames.getOrNull(sortIndex))
            adapter?.setDataList(gameViewList)

            isLoading = true
            // Switches the presenter from the argument type to categoryKey and categoryName for
            // later requests.
            presenter?.setTypeId(categoryKey)
            presenter?.setTypeName(categoryName)
            // loadMoreComplete leaves more to load, while loadMoreEnd marks the list as finished.
            if (hasMore) {
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd()
            }

            if (logTag.isNotEmpty()) {
                gamePageWrapper.onDataChanged()
            }
        } else if (!CollectionUtils.isEmpty(gamesData)) {
            gameViewList = presenter?.convertGameList(gamesData as ArrayList<GameBean?>, presetHasNext, isSupportRpk, labelPosition.toString(), sortNames.getOrNull(sortIndex))
            adapter?.setDataList(gameViewList)
            isLoading = true
            if (presetHasNext) {
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd()
            }

            if (logTag.isNotEmpty()) {
                gamePageWrapper.onDataChanged()
            }
        }
    }

    /**
     * Paging through further data happens through the footer gesture, which moves to the next
     * page, and not through adapter auto-load.
     */
    private fun initRecyclerView() {
        adapter = SubClassifyAdapter().apply {
            setLoadMoreEnabled(true)?.setAutoLoadMoreEnabled(false)
        }
        recyclerView?.setAdapter(adapter)
        recyclerView?.setLayoutManager(SuperLinearLayoutManager(context))
        recyclerView?.setItemAnimator(null)
        recyclerView?.addItemDecoration(SubClassifyItemDecoration())
        // The retry after a failure calls loadGameList with true as its first argument, unlike the
        // first load and sort changes, and re-applies the tab style for the current sort.
        loadView?.setOnReloadListener {
            loadView?.showLoading()
            presenter?.loadGameList(true, sortType, isSupportRpk, labelPosition.toString(), sortNames.getOrNull(sortIndex))
            updateTabStyle(sortIndex)
        }
        adapter?.setLoadMoreEnabled(false)
        adapter?.setOnItemViewClickListener(object : OnItemViewClickListener<GameRowItem> {

            // itemView.tag holds the column of the tapped cell within the row. The report position
            // is columns × row + column; for example, 2 columns, row 3 and tag 1 give "7".
            override fun onItemViewClick(data: ItemData?, parentView: View, itemView: View, position: Int, subPosition: Int) {
                data ?: return
                val tag = itemView.tag
                if (tag is Int) {
                    val game = (data as GameRowItem).getGame(tag)
                    game ?: return
                    val categoryInfo = (parentFragment as? ClassifyFragment)?.getCurrentCategoryInfo()
                    ClassifyReportUtils.reportGameClick(game, categoryInfo?.first, categoryInfo?.second?.toString(),
                        (ColumnUtils.getColumnCount(context) * position + tag).toString(), sortNames[sortIndex])

                    // Games of type 3 go through the download click handler. All others are
                    // launched with the source "sort_page". Both cases are then added to history.
                    if (game.getGameType() == 3) {
                        val context = context
                        if (context != null) {
                            GameViewClickManager.handleDownloadClick(
                                context,
                                game,
                                false
                            )
                        }
                    } else {
                        GameLauncher.launch(
                            context,
                            game.getPkgName(),
                            game.getGameVersionCode(),
                            game.getScreenOrient(),
                            game.getDownloadUrl(),
                            game.getRpkCompressInfo(),
                            game.getRpkUrlType(),
                            "sort_page",
                            null,
                        )
                    }

                    GameLauncher.addToHistory(game)
                }
            }
        })
        // Fires its effect at most once per list. When the recorder has already recorded, it
        // simply removes itself. Otherwise it waits until the offset reaches one screen and the
        // content is at least two screens tall. For example, extent 800, range 2000 and offset 850
        // qualify, while range 1500 does not (1500 < 1600).
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val hasRecorded = ListScrollRecorder.hasRecorded()
                // 滚动超过一屏且内容大于两屏时只处理一次
                if (hasRecorded) {
                    this@SubClassifyFragment.recyclerView?.removeOnScrollListener(this)
                } else {
                    val verticalOffset = recyclerView.computeVerticalScrollOffset()

                    val mExtent = recyclerView.computeVerticalScrollExtent()
                    val mRange = recyclerView.computeVerticalScrollRange()
                    if (verticalOffset >= mExtent && mRange >= (mExtent * 2)) {
                        ListScrollRecorder.record()
                        ((parentFragment as? ClassifyFragment)?.onListScrolledTwoScreens())
                        // Removes itself after recording, so the parent is notified only once from
                        // this list.
                        this@SubClassifyFragment.recyclerView?.removeOnScrollListener(this)
                    }
                }
            }
        }
        recyclerView?.addOnScrollListener(scrollListener)
        isAdapterReady = true
    }

    /**
     * 根据排序下标刷新标签样式
     */
    private fun updateTabStyle(newIndex: Int) {
        val context = context ?: return
        when (newIndex) {
            0 -> {
                // 综合排序选中
                tabComprehensive?.setBackgroundResource(R.drawable.mini_bg_sub_classify_label_all)
                tabComprehensive?.setTextColor(ColorUtils.getColor(R.color.mini_classify_tab_text_color_selected))
                tabPopular?.text = context.getString(R.string.mini_category_label_hot)
                tabPopular?.setBackgroundResource(0)
                tabPopular?.setTextColor(ColorUtils.getColor(R.color.mini_classify_tab_text_color))
                tabLatest?.text = context.getString(R.string.mini_category_label_new)
                tabLatest?.setBackgroundResource(0)
                tabLatest?.setTextColor(ColorUtils.getColor(R.color.mini_classify_tab_text_color))
            }
            1 -> {
                // 热门选中
                tabComprehensive?.setBackgroundResource(0)
                tabComprehensive?.setTextColor(ColorUtils.getColor(R.color.mini_classify_tab_text_color))
                tabPopular?.text = ""
                tabPopular?.setBackgroundResource(R.drawable.mini_bg_sub_classify_label_hot)
                tabPopular?.setTextColor(ColorUtils.getColor(R.color.mini_classify_tab_text_color_selected))
                tabLatest?.text = context.getString(R.string.mini_category_label_new)
                tabLatest?.setBackgroundResource(0)
                tabLatest?.setTextColor(ColorUtils.getColor(R.color.mini_classify_tab_text_color))
            }
            2 -> {
                // 新款选中
                tabComprehensive?.setBackgroundResource(0)
                tabComprehensive?.setTextColor(ColorUtils.getColor(R.color.mini_classify_tab_text_color))
                tabPopular?.text = context.getString(R.string.mini_category_label_hot)
                tabPopular?.setBackgroundResource(0)
                tabPopular?.setTextColor(ColorUtils.getColor(R.color.mini_classify_tab_text_color))
                tabLatest?.text = ""
                tabLatest?.setBackgroundResource(R.drawable.mini_bg_sub_classify_label_new)
                tabLatest?.setTextColor(ColorUtils.getColor(R.color.mini_classify_tab_text_color_selected))
            }
        }
    }

    /**
     * Updates sortType and sortIndex first, because the tab style, the report and the request all
     * read them. A pending presenter request is cancelled and sCancelPending is set. The reported
     * ids and the list are cleared, and a fresh load starts with false as its first argument.
     */
    fun selectSortType(sortType: Int) {
        this.sortType = sortType
        this.sortIndex = sortType - 1
        if (SubClassifyPresenter.getCurrentRequest() != null) {
            SubClassifyPresenter.getCurrentRequest()!!.cancel()
            sCancelPending = true
        }
        updateTabStyle(sortIndex)
        loadView?.showLoading()
        SubClassifyPresenter.getReportedGameIds().clear()
        adapter?.getDataList()?.clear()
        adapter?.notifyDataSetChanged()
        presenter?.loadGameList(false, sortType, isSupportRpk, labelPosition.toString(), sortNames.getOrNull(this.sortIndex))
    }

    /**
     * 上报曝光
     */
    fun reportPageExpose(key: String?, label: Int?) {
        ClassifyReportUtils.reportLabelExpose(key, label?.toString())
    }

    /**
     * Falls back to empty strings when there is no ClassifyFragment parent or the sort index has
     * no name.
     */
    fun reportSortClick() {
        val data = (parentFragment as? ClassifyFragment)?.getCurrentCategoryInfo()
        ClassifyReportUtils.reportSortTabClick(sortNames.getOrNull(sortIndex) ?: "",
            data?.first ?: "", data?.second?.toString() ?: "")
    }

    /**
     * The header is 100 dp tall above font level 5 and 33 dp otherwise. The hint and the flipped
     * icon appear only on pages after the first. On page 0 pull-down refresh is disabled. On other
     * pages, releasing the pull closes the header and moves the shared page index back by one.
     */
    fun initHeader() {
        val headerHeight = if (MiniGameFontUtils.isFontLevelAbove(context, 5)) ResourceUtils.dp2px(context, 100f) else ResourceUtils.dp2px(context, 33f)
        if (!refreshHint.isNullOrEmpty() && pageIndex > 0) {
            header?.setHintText(context?.resources?.getString(R.string.mini_game_pull_down_load_more_hint, refreshHint), true)
            header?.setIconScaleY(-1f)
        }

        header?.layoutParams?.height = headerHeight
        refreshLayout?.let {
            it.setPullEnabled(true)
            it.setHeaderView(header)
            if (pageIndex == 0) {
                it.setRefreshEnabled(false)
                it.setOnRefreshListener(null)
            } else {
                it.setRefreshEnabled(true)
                // 下拉松手后切换到上一页
                it.setOnRefreshListener {
                    it.finishRefresh(false)
                    // Keeps the requested page at 0 or above.
                    if (pageIndex - 1 >= 0) {
                        pageLiveData?.l(pageIndex - 1)
                    }
                }
            }
        }
        view?.requestLayout()
    }

    /**
     * Needs a context, since without one the footer is left unconfigured. The footer shows only
     * when the list cannot scroll further down. It shows the next-page hint when footerHint is set
     * and the end-of-list hint otherwise.
     */
    fun initFooter() {
        val context = context ?: return
        val footerHeight = if (MiniGameFontUtils.isFontLevelAbove(context, 5)) ResourceUtils.dp2px(context, 100f) else ResourceUtils.dp2px(context, 45f)
        footer?.setShowFooter {
            recyclerView?.canScrollVertically(1) == false
        }
        if (!footerHint.isNullOrEmpty()) {
            footer?.setHintText(context.resources?.getString(R.string.mini_game_load_more_hint, footerHint), true)
        } else {
            footer?.setHintText(context.resources?.getString(R.string.mini_game_load_more_end_hint), false)
        }

        footer?.layoutParams?.height = footerHeight
        // Set by the open and close callbacks of the layout. The load-more listener moves to the
        // next page only while the layout was reported open and the list is at its bottom.
        val isReleaseToLoadMore = BooleanRef()
        val layout: NestedScrollRefreshLoadMoreLayoutWrapper? = refreshLayout
        layout?.let {
            it.setOnStatusChangeCallback(object : NestedScrollRefreshLoadMoreLayoutWrapper.OnStatusChangeCallback {
                override fun onRefreshLayoutClose(
                    layout: NestedScrollRefreshLoadMoreLayoutWrapper?,
                    closeMode: Int
                ) {
                    isReleaseToLoadMore.element = false
                }

                override fun onRefreshLayoutOpen(
                    layout: NestedScrollRefreshLoadMoreLayoutWrapper?,
                    openMode: Int
                ) {
                    isReleaseToLoadMore.element = true
                }

            })
            it.setPullEnabled(true)
            it.setFooterView(footer)
            // 上拉松手且列表已到底部时切换到下一页
            it.setOnLoadMoreListener {
                // Closes the footer before deciding whether to move to the next page.
                it.finishLoadMore(false, 4)
                if (isReleaseToLoadMore.element) {
                    val list = recyclerView
                    if (list != null && !list.canScrollVertically(1)) {
                        pageLiveData?.l(pageIndex + 1)
                    }
                }
            }
        }
        view?.requestLayout()
    }

    /**
     * The adapter update is posted to the main handler, so it runs after the current message and
     * after hideLoading. loadMoreEnd is called after every batch, and the tracker is told that the
     * data changed.
     */
    override fun onGameListLoaded(list: ArrayList<GameRowItem>?) {
        hideLoading()

        mainHandler.post {
            adapter?.addDataList(list)
            adapter?.loadMoreEnd()
            ExposureManager.getTracker(logTag)?.onDataChanged()
        }
    }

    open fun scrollToTop() {
        ScrollHelper.scrollToTop(recyclerView)
    }

    fun hideTabs() {
        tabComprehensive?.let { updateFontWeight(it) }
        tabLatest?.let { updateFontWeight(it) }
        tabPopular?.let { updateFontWeight(it) }
    }

    /**
     * All three conditions must hold. For example, a resume before initRecyclerView has run does
     * nothing, and a resume after preset data set isLoading also does nothing.
     */
    fun loadDataIfReady() {
        if (isAdapterReady && isResumed && !isLoading) {
            isLoading = true
            loadView?.showLoading()
            presenter?.loadGameList(false, sortType, isSupportRpk, labelPosition.toString(), sortNames.getOrNull(sortIndex))
            updateTabStyle(sortIndex)
        }
    }

    /**
     * 父页面分类切换回调
     */
    fun onCategorySelected(selectedItem: ThreeLevelCategory?) {
        if (isAllType) {
            sortType = 1
            sortIndex = 0
            presenter?.setTypeId(selectedItem?.getId().toString())
            presenter?.setTypeName(selectedItem?.getName())
            presenter?.setSupportRpkOnly(selectedItem?.getSupportRpkOnly().toString())
            // Clears the shared reported ids so games from the new category are reported again.
            SubClassifyPresenter.getReportedGameIds().clear()
            adapter?.getDataList()?.clear()
            adapter?.notifyDataSetChanged()
            isLoading = true
            loadView?.showLoading()
            val data = (parentFragment as ClassifyFragment).getCurrentCategoryInfo()
            presenter?.loadGameList(true, sortType, isSupportRpk, data?.second.toString(), sortNames.getOrNull(sortIndex) ?: "")
            updateTabStyle(sortIndex)
        }
    }
}
