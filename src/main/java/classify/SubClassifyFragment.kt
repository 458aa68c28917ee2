/*
 * Shows one page of a category's game list under three sort tabs (comprehensive, most popular,
 * latest), fetching rows through ClassifyPresenter and rendering them in a ClassifyAdapter. onInit
 * finds the views and sets up the pull header and footer, and initData then builds the recycler
 * and reads the arguments, which may hold a first page to show at once. loadDataIfReady sends a
 * request only when viewInitialized and resumed are true and requesting is false; these flags are
 * set in setupRecyclerView, onResume and whenever a request starts. Sibling pages share a
 * MutableLiveData index: pulling past the top or bottom posts a neighbour's index, and the
 * observer in onViewCreated scrolls this page when the index concerns it. An exposure tracker
 * keyed by exposureKey is attached on resume, has its checks turned off on pause and is released
 * when the view is destroyed.
 */
package classify

import accessibility.addBottomScrollAnnouncer
import accessibility.refreshDescription
import callback.ActionCallback
import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.gamestart.GameStartHelper
import app.grid.TypedItem
import app.ui.base.PresenterFragment
import app.ui2.ListUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import com.vivo.minigamecenter.page.classify.ClassifyFragment
import com.vivo.minigamecenter.page.classify.ToolbarHost
import com.vivo.minigamecenter.page.classify.entity.ThreeLevelCategory
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.utils.TopPreferences
import com.vivo.minigamecenter.utils.PreferencesManager
import com.vivo.minigamecenter.widget.CategoryRefreshFooter
import com.vivo.minigamecenter.widget.CategoryRefreshHeader
import com.vivo.minigamecenter.widget.NestedScrollRefreshLoadMoreLayoutWrapper
import com.vivo.minigamecenter.widgets.LoadView
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import contracts.Lifecycle2
import exposure.ExposureReporter
import gamelist.GameListItem
import app.grid.listener.ChildClickListener
import nestedscroll.NestedScrollCallback
import page.classify.ClassifyItemDecoration
import report.ReportHelper
import app.net.CallHandle
import ui.ViewUtils

/**
 * Acts as the ClassifyView that the presenter calls back through showPages and hideLoading, and as
 * the NestedScrollCallback for the refresh layout, which onInit registers only on domestic style
 * 16 ROMs.
 */
open class SubClassifyFragment : PresenterFragment<ClassifyPresenter>(), ClassifyView, Lifecycle2, NestedScrollCallback {
    private var recyclerView: VRecyclerView? = null
    private var refreshLayout: NestedScrollRefreshLoadMoreLayoutWrapper? = null

    private var comprehensiveSortTab: MiniGameTextView? = null
    private var mostPopularTab: MiniGameTextView? = null
    private var latestTab: MiniGameTextView? = null
    private var subHorizonTab: View? = null
    private var refreshHeader: CategoryRefreshHeader? = null
    private var refreshFooter: CategoryRefreshFooter? = null
    private var loadView: LoadView? = null
    private var adapter: ClassifyAdapter? = null
    /**
     * Set true each time a request starts or a first page from the arguments is shown; while it is
     * true, loadDataIfReady does nothing.
     */
    private var requesting = false
    /**
     * Set at the end of setupRecyclerView; loadDataIfReady needs both this and resumed to be true.
     */
    private var viewInitialized = false
    private var resumed = false
    private var hasNextPage = false
    /**
     * Time of the last accepted tab click, in milliseconds; tab clicks within 200 ms of it are
     * ignored.
     */
    private var lastClickTime: Long = 0
    private var tabViews: MutableList<MiniGameTextView>? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val games = ArrayList<GameBean>()
    private val parentTypeId = ""
    private val parentTypeName = ""
    /**
     * Shared with sibling pages through newInstance; holds the index of the page the user moved to
     * by pulling past an edge.
     */
    private var pageData:MutableLiveData<Int>? = null
    /**
     * Rebuilt in loadArguments with an id appended, so each category gets its own page tracker.
     */
    private var exposureKey = "SubClassifyFragment"
    /**
     * Position of this page among its siblings, -1 until newInstance sets it; 0 is the first page,
     * which has no previous page to pull back to.
     */
    private var selectedIndex = -1
    private var headerHintName: String? = null
    private var footerHintName: String? = null
    /**
     * sortType is 1-based (1 comprehensive, 2 most popular, 3 latest, as the tab clicks match
     * them) and sortIndex is the 0-based index into sortTabNames and updateTabStyle; for example
     * sortType 3 gives sortIndex 2, the latest tab.
     */
    private var sortType = 1
    private var sortIndex = sortType -1
    /**
     * Read once when the instance is built and passed unchanged to every buildPages and
     * requestClassify call.
     */
    val featureEnabled = TopPreferences.isSupportPlugin()
    /**
     * True only when the tag id from the arguments is "0"; onCategorySelected acts only in that
     * case.
     */
    private var isAllType = false
    private var labelPosition: Int? = 0
    private var moduleTypeName: String? = ""
    /**
     * Display names in sortType order, used as the sort label in requests and click reports.
     */
    private val sortTabNames =
        listOf(
            DisplayHelper.getStringById(R.string.mini_classify_top_tab_comprehensive_sort),
            DisplayHelper.getStringById(R.string.mini_classify_top_tab_most_popular),
            DisplayHelper.getStringById(R.string.mini_classify_top_tab_latest),
        )
    /**
     * The listener removes itself once the tip has been recorded as shown, so it runs at most
     * until one scroll state change after that.
     */
    private val scrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 如果已显示提示，移除监听
                if (PreferencesManager.isRandomTipShown()) {
                    this@SubClassifyFragment.recyclerView?.removeOnScrollListener(this)
                    return
                }

                // 滑动超过一屏且内容不少于两屏时显示提示
                val verticalOffset = recyclerView.computeVerticalScrollOffset()//竖直方向滑动的offset值
                val verticalExtent = recyclerView.computeVerticalScrollExtent()//当前显示的屏幕
                val verticalRange = recyclerView.computeVerticalScrollRange()//整体内容
                // Example: with a 1000 px viewport, the tip appears once the user has scrolled at
                // least 1000 px into content that is at least 2000 px tall.
                if (verticalOffset >= verticalExtent && verticalRange >= 2 * verticalExtent) {
                    PreferencesManager.saveRandomTipStatus()
                    (parentFragment as? ClassifyFragment)?.showRandomTip()
                    this@SubClassifyFragment.recyclerView?.removeOnScrollListener(this)
                }
            }
        }

    fun getSortType(): Int {
        return sortType
    }

    fun getRefreshLayout(): View? {
        return refreshLayout
    }

    fun getRecyclerView(): View? {
        return recyclerView
    }

    /**
     * Called from onResume; attaches the tracker for the current exposureKey to the recycler and
     * turns exposure checking on.
     */
    override fun onAttach() {
        if (!TextUtils.isEmpty(exposureKey)) {
            ExposureReporter.getOrCreatePageTracker(exposureKey)?.attachTo(recyclerView)
            ExposureReporter.getOrCreatePageTracker(exposureKey)?.checkExposure(true)
        }

    }

    /**
     * Called from onPause; turns exposure checks off but keeps the tracker, which is released only
     * in onDestroyView.
     */
    override fun onDetach2() {
        if (!TextUtils.isEmpty(exposureKey)) {
            ExposureReporter.getOrCreatePageTracker(exposureKey)?.checkExposure(false)
        }
    }

    override fun createPresenter(): ClassifyPresenter {
        return ClassifyPresenter(context, this)
    }

    /**
     * Runs from initData after setupRecyclerView, so the adapter and recycler exist when a first
     * page is added. It copies the category id, name and rpk-only flag into the presenter, builds
     * exposureKey, then shows any first page passed in.
     */
    private fun loadArguments() {
        // Resets the sort to comprehensive; sortIndex is left as it is.
        sortType = 1
        var args = arguments
        var tagId: String? = ""
        var supportRpkOnly = 0
        var firstGames: ArrayList<GameBean>? = null
        var firstHasNext = false

        if (args != null) {
            // Any failure while reading is printed, and the values read before it are kept
            // alongside the defaults above.
            try {
                tagId = args.getString("module_type_id", "")
                moduleTypeName = args.getString("module_type_name", "")
                labelPosition = args.getInt("module_label_position", 0)
                supportRpkOnly = args.getInt("module_type_support_rpk_only", 0)
                // API 33 added the typed getParcelableArrayList overload; older versions use the
                // untyped call.
                if (Build.VERSION.SDK_INT >= 33) {
                    firstGames = args.getParcelableArrayList("first_page_games", GameBean::class.java)
                } else {
                    firstGames = args.getParcelableArrayList<GameBean>("first_page_games")
                }
                firstHasNext = args.getBoolean("first_has_next")
                isAllType = tagId == "0"
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        presenter?.tagId = tagId
        presenter?.categoryName = moduleTypeName
        presenter?.supportRpkOnly = supportRpkOnly.toString()
        exposureKey = if (!TextUtils.isEmpty(parentTypeId)) ("SubClassifyFragment" + parentTypeId) else "SubClassifyFragment" + tagId
        val exposureTracker = ExposureReporter.getOrCreatePageTracker(exposureKey)
        // Without a tracker the method stops here, so no first page from the arguments is shown.
        if (exposureTracker == null) {
            return
        }
        exposureTracker.attachTo(recyclerView)

        if (!ListUtils.isNullOrEmpty(games)) {
            val rawDataList: ArrayList<GameListItem>? =
                presenter?.buildPages(this.games as ArrayList<GameBean?>, hasNextPage, featureEnabled, labelPosition.toString(), sortTabNames.getOrNull(sortIndex))
            adapter?.addAll(rawDataList)
            requesting = true
            presenter?.tagId = parentTypeId
            presenter?.categoryName = parentTypeName

            if (hasNextPage) {
                adapter?.resetLoadMore()
            } else {
                adapter?.loadMoreEnd()
            }
            if (!TextUtils.isEmpty(exposureKey)) {
                exposureTracker.scheduleCheck()
            }
        } else if (!ListUtils.isNullOrEmpty(firstGames)) {
            val rawDataList: ArrayList<GameListItem>? = presenter?.buildPages(
                firstGames as ArrayList<GameBean?>?,
                firstHasNext, featureEnabled, labelPosition.toString(), sortTabNames.getOrNull(sortIndex)
            )
            adapter?.addAll(rawDataList)
            requesting = true
            // firstHasNext decides whether load-more is reset for further pages or marked as
            // ended.
            if (firstHasNext) {
                adapter?.resetLoadMore()
            } else {
                adapter?.loadMoreEnd()
            }
            if (!TextUtils.isEmpty(exposureKey)) {
                exposureTracker.scheduleCheck()
            }
        }
    }

    fun onFirstVisible() {
    }

    override fun onPause() {
        super.onPause()
        onDetach2()
    }

    /**
     * Collects the sort tab views found in onInit, skipping any the layout lacks, then sets up the
     * recycler before loadArguments, which needs it.
     */
    override fun initData() {
        tabViews = ArrayList()
        if (comprehensiveSortTab != null) {
            tabViews!!.add(comprehensiveSortTab!!)
        }
        if (mostPopularTab != null) {
            tabViews?.add(mostPopularTab!!)
        }
        if (latestTab != null) {
            tabViews?.add(latestTab!!)
        }

        setupRecyclerView()
        loadArguments()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // On a split tablet, setting the adapter again makes the recycler rebind its rows for the
        // new configuration.
        if (DeviceUtils.isTabletSplit(ActivityUtils2.findActivity(context))) {
            recyclerView?.setAdapter(adapter)
            adapter?.notifyDataSetChanged()
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()
        // The presenter's cache is cleared on every resume.
        presenter?.mLastData?.clear()
        // Order matters: the flag must be set before loadDataIfReady, which returns early while
        // resumed is false.
        resumed = true
        loadDataIfReady()
        // Exposure is attached after the load attempt, each time the fragment resumes.
        onAttach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending posts from showPages so they cannot touch the adapter after the view is
        // gone.
        mainHandler.removeCallbacksAndMessages(null)
        if (!TextUtils.isEmpty(exposureKey)) {
            ExposureReporter.getOrCreatePageTracker(exposureKey)?.release()
        }
    }

    fun loadDataIfReady() {
        // Any one of the three checks blocks the request, e.g. a resume that comes before
        // setupRecyclerView has run sends nothing.
        if (!viewInitialized || !resumed || requesting) {
            return
        }

        // The flag is set before the request so that repeated resumes do not send it again.
        requesting = true
        loadView?.showContent()
        presenter?.requestClassify(
            false, sortType, featureEnabled, labelPosition.toString(), sortTabNames.getOrNull(sortIndex)
        )
        // Tab styling follows the current sortIndex each time a request is sent.
        updateTabStyle(sortIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (pageData != null) {
            // Example: a footer pull on page 2 posts 3, so page 3 scrolls to its top and page 2 (3
            // - 1) scrolls to its last item; a header pull on page 2 posts 1, so page 1 scrolls to
            // its top and page 0 to its bottom.
            pageData!!.observe(viewLifecycleOwner) { position ->
                if (selectedIndex == position) {
                    recyclerView?.scrollToPosition(0)
                } else if (selectedIndex == position - 1) {
                    // 滑动到底部
                    recyclerView?.run { scrollToPosition(adapter?.itemCount?.minus(1) ?: 0) }
                }
            }
        }
    }

    /**
     * Builds the adapter, layout manager and decoration, sets the reload action and the game click
     * handler, and finally marks the view initialized so loadDataIfReady can run.
     */
    private fun setupRecyclerView() {
        adapter = ClassifyAdapter()
        adapter?.enableLoadMore(true)?.setEmptyEnabled(false)
        recyclerView?.setAdapter(adapter)
        recyclerView?.setLayoutManager(SuperLinearLayoutManager(context))
        recyclerView?.setItemAnimator(null)
        recyclerView?.addItemDecoration(ClassifyItemDecoration())

        // Reload action for the load view: asks for the data again with the current sort and
        // label, then restores the tab styling.
        loadView?.setReloadAction {
            loadView?.showContent()
            presenter?.requestClassify(
                true, sortType, featureEnabled, labelPosition.toString(), sortTabNames.getOrNull(sortIndex)
            )
            updateTabStyle(sortIndex)
        }
        adapter?.enableLoadMore(false)
        adapter?.setChildClickListener(object : ChildClickListener<TypedItem> {

            override fun onChildClick(
                item: TypedItem?,
                parentView: View, view: View,
                row: Int, column: Int
            ) {
                if (item == null) {
                    return
                }
                val `object` = view.getTag()
                // Only child views tagged with an Int position inside the row count as game
                // clicks; other tags are ignored.
                if (`object` is Int) {
                    val adPosition = `object` as Int
                    val gameItem = item as GameListItem
                    // Stops quietly if the row has no game at that position.
                    val game = gameItem.getGame(adPosition) ?: return
                    val pair = (parentFragment as? ClassifyFragment)?.getSelectedLabel()
                    ReportHelper.reportGameClick(
                        game, pair?.first,
                        pair?.second?.toString(),
                        (SpanCountUtils.getWideGridSpanCount(context) * row + adPosition).toString(), sortTabNames[sortIndex]
                    )
                    // gameType 3 goes through download click handling; every other type is started
                    // directly with the source "sort_page".
                    if (game.gameType == 3) {
                        context?.let {
                            GameViewClickManager.handleDownloadClick(it, game, false)
                        }
                    } else {
                        GameStartHelper.startGame(
                            context,
                            game.pkgName,
                            game.gameVersionCode,
                            game.screenOrient,
                            game.downloadUrl,
                            game.rpkCompressInfo,
                            game.rpkUrlType,
                            "sort_page",
                            null
                        )
                    }
                    // Runs for both branches, so each clicked game is passed to addQuickGame.
                    GameStartHelper.addQuickGame(game)
                }
            }
        })
        recyclerView?.addOnScrollListener(scrollListener)
        viewInitialized = true
    }

    override fun onScrollChanged(
        view: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
    }

    override fun onPullDistance(distance: Float) {
        // Only the first page follows a downward pull: the sort tab bar moves down by the pull
        // distance, and the parent and toolbar host get the same distance.
        if (selectedIndex == 0 && distance > 0f) {
            subHorizonTab?.setTranslationY(distance)
            val parent = (parentFragment as? ClassifyFragment)
            parent?.onSubPullDistance(distance)
            (parentFragment?.parentFragment as? ToolbarHost)?.onScrollOffset(distance)
        }
    }

    override fun onRefreshStart() {
        // On pages after the first, app bar scrolling is locked while a refresh runs and unlocked
        // in onRefreshEnd.
        if (selectedIndex > 0){
            (parentFragment?.parentFragment as? ToolbarHost)?.setAppBarNoScroll(true)
        }
    }

    override fun onRefreshEnd() {
        if (selectedIndex > 0){
            (parentFragment?.parentFragment as? ToolbarHost)?.setAppBarNoScroll(false)
        }
    }

    fun initHeader() {
        // The header is 100 dp when font level 5 is supported, otherwise 33 dp, converted to
        // pixels for this context.
        val headerHeight: Int = if (MiniGameFontUtils.isFontLevelSupported(
                context,
                5
            )) DisplayHelper.dipToPxForContext(
            context,
            100.0f
        ) else DisplayHelper.dipToPxForContext(context, 33.0f)

        // On pages after the first that have a hint name, the header shows a pull-down hint naming
        // the previous section, with its icon flipped vertically.
        if (!TextUtils.isEmpty(headerHintName) && selectedIndex > 0) {
            refreshHeader?.updateHeaderText(
                context?.resources?.getString(R.string.mini_game_pull_down_load_more_hint, headerHintName), true
            )
            refreshHeader?.setIconScaleY(-1f)
        }
        refreshHeader?.layoutParams?.height = headerHeight

        val noScrollLayout = refreshLayout
        if (noScrollLayout != null) {
            noScrollLayout.c0(true)
            noScrollLayout.a0(refreshHeader)
            // The first page gets false and null; later pages get true and a block that posts the
            // previous page's index to pageData.
            if (selectedIndex == 0) {
                noScrollLayout.Z(false)
                noScrollLayout.Y(null)
            } else {
                noScrollLayout.Z(true)
                noScrollLayout.Y {
                    noScrollLayout.O(false)
                    val prevIndex = selectedIndex - 1
                    // Guards the index: if newInstance never set selectedIndex it stays -1, so
                    // prevIndex is -2 and nothing is posted.
                    if (prevIndex >= 0)
                        pageData?.setValue(prevIndex)
                }
            }
        }

        view?.requestLayout()
    }

    /**
     * Needs a context for the size and text resources, so it returns early without one; the footer
     * is 100 dp at font level 5, otherwise 45 dp.
     */
    fun initFooter() {
        val context = context
        if (context == null) {
            return
        }

        val footerHeight: Int = if (MiniGameFontUtils.isFontLevelSupported(
                context,
                5
            )
        ) DisplayHelper.dipToPxForContext(
            context,
            100.0f
        ) else DisplayHelper.dipToPxForContext(context, 45.0f)

        // The footer is shown only when the list cannot scroll further down, that is, when it is
        // at its end.
        refreshFooter?.showFooter = ActionCallback {
            recyclerView?.let {
                !it.canScrollVertically(1)
            } == true
        }
        // With a hint name the footer offers to load the next section by name; without one it
        // shows the end-of-list text.
        if (!TextUtils.isEmpty(footerHintName)) {
            refreshFooter?.updateHeaderText(context.resources?.getString(R.string.mini_game_load_more_hint, footerHintName), true)
        } else {
            refreshFooter?.updateHeaderText(context.resources?.getString(R.string.mini_game_load_more_end_hint), false)
        }
        refreshFooter?.layoutParams?.height = footerHeight

        // Shared by the two blocks below: the status callback sets it true only for a change from
        // status 2 to status 3, and any other change sets it false.
        var hasLoading = false

        val noScrollLayout = refreshLayout
        if (noScrollLayout != null) {
            noScrollLayout.onStatusChangeCallback = { pre: Int, now: Int ->
                hasLoading = when {
                    now == 3 && pre == 2 -> true
                    else -> false
                }
            }
            noScrollLayout.c0(true)
            noScrollLayout.V(refreshFooter)
            noScrollLayout.X {

                noScrollLayout.M(false, 4)
                // The next page is posted only if the last status change was 2 to 3 and the list
                // still cannot scroll down; for example on page 1 this posts 2.
                if (hasLoading) {
                    recyclerView?.let {
                        if (!it.canScrollVertically(1)) {
                            pageData?.setValue(selectedIndex + 1)
                        }
                    }
                }
            }
        }

        view?.requestLayout()
    }

    open fun scrollToTop() {
        recyclerView?.smoothScrollToTop(true)
    }

    /**
     * Only the "all" page reacts: it takes the new category, resets to comprehensive sort, clears
     * the presenter cache and the adapter, and requests with the parent's selected label position
     * instead of labelPosition.
     */
    fun onCategorySelected(category: ThreeLevelCategory?) {
        if (isAllType) {
            sortType = 1
            sortIndex = 0
            presenter?.tagId = category?.id.toString()
            presenter?.categoryName = category?.name
            presenter?.supportRpkOnly = category?.supportRpkOnly.toString()
            presenter?.mLastData?.clear()
            adapter?.getItemList()?.clear()
            adapter?.notifyDataSetChanged()
            requesting = true
            loadView?.showContent()
            val pair = (parentFragment as ClassifyFragment).getSelectedLabel()
            presenter?.requestClassify(
                true, sortType, featureEnabled, pair?.second.toString(), sortTabNames.getOrNull(sortIndex) ?: ""
            )
            updateTabStyle(sortIndex)
        }
    }

    fun switchSort(sortType: Int) {
        this.sortType = sortType
        sortIndex = sortType - 1
        // Cancels an in-flight presenter request, if any, before the data is cleared and the new
        // sort is requested.
        if (presenter?.request != null) {
            val handle: CallHandle? = presenter?.request
            handle!!.cancel()
            // requestCancelled lives in the companion, so every instance shares it.
            requestCancelled = true
        }
        updateTabStyle(sortIndex)
        loadView?.showContent()
        // The presenter cache and the adapter rows are both cleared, so the new sort starts from
        // an empty list.
        presenter?.mLastData?.clear()
        adapter?.getItemList()?.clear()
        adapter?.notifyDataSetChanged()
        presenter?.requestClassify(
            false, sortType, featureEnabled, labelPosition.toString(), sortTabNames.getOrNull(sortIndex)
        )
    }

    override fun hideLoading() {
        loadView?.showLoading()
    }

    /**
     * Presenter callback: swaps in the load view if the list is empty, then on the main looper
     * replaces all rows, ends load-more and schedules an exposure check.
     */
    override fun showPages(rawDataList: ArrayList<GameListItem>) {
        showEmptyLoadView()
        mainHandler.post(Runnable {
            adapter?.replaceItems(rawDataList)
            adapter?.loadMoreEnd()
            ExposureReporter.getOrCreatePageTracker(exposureKey)?.scheduleCheck()
        })
    }

    private fun showEmptyLoadView() {
        // A null or empty item list counts as empty.
        if (adapter?.getItemList() == null || adapter?.getItemList()?.isEmpty() == true) {
            loadView?.switchWithAnimation(recyclerView)
        }
    }

    override fun getLayoutId(): Int {
        // Tablets pick among five layout builders by screen style: the pad layout for the first
        // three, then the fold layout, then the default one; phones use the fold layout only when
        // foldable and fullscreen.
        if (DeviceUtils.isTablet) {
            return DeviceUtils.selectByScreenStyle<Int>(
                context,
                { R.layout.mini_fragment_classify_sub_pad },
                { R.layout.mini_fragment_classify_sub_pad },
                { R.layout.mini_fragment_classify_sub_pad },
                { R.layout.mini_fragment_classify_sub_fold },
                { R.layout.mini_fragment_classify_sub })
        } else {
            return if (DeviceUtils.isFoldableFullscreen(context as? Activity)) R.layout.mini_fragment_classify_sub_fold else R.layout.mini_fragment_classify_sub
        }
    }

    /**
     * Finds the views and wires them. initHeader and initFooter run only after refreshLayout,
     * refreshHeader, refreshFooter and recyclerView are assigned, because they read those fields.
     */
    override fun onInit() {
        loadView = rootView?.findViewById<LoadView?>(R.id.layout_load_data)
        recyclerView = rootView?.findViewById<VRecyclerView?>(R.id.rv_games)
        // Scrolling the recycler to the top asks the toolbar host two levels up to expand its app
        // bar.
        recyclerView?.setScrollTopExpandListener {
            ((parentFragment?.parentFragment) as? ToolbarHost)?.expandAppBar()
        }
        refreshLayout = rootView?.findViewById<NestedScrollRefreshLoadMoreLayoutWrapper?>(R.id.scroll_layout)
        refreshHeader = rootView?.findViewById<CategoryRefreshHeader?>(R.id.refresh_header)
        refreshFooter = rootView?.findViewById<CategoryRefreshFooter?>(R.id.refresh_footer)
        initHeader()
        initFooter()
        recyclerView?.let { addBottomScrollAnnouncer(it) }
        comprehensiveSortTab = rootView?.findViewById<MiniGameTextView?>(R.id.horizontal_tab_comprehensive_sort)
        mostPopularTab = rootView?.findViewById<MiniGameTextView?>(R.id.horizontal_tab_most_popular)
        latestTab = rootView?.findViewById<MiniGameTextView?>(R.id.horizontal_tab_latest)
        subHorizonTab = rootView?.findViewById(R.id.rl_sub_horizon_tab)
        subHorizonTab?.let { ViewUtils.applyStyle(it, 0) }
        comprehensiveSortTab?.let { ViewUtils.applyStyle(it, 0) }
        mostPopularTab?.let { ViewUtils.applyStyle(it, 0) }
        latestTab?.let { ViewUtils.applyStyle(it, 0) }
        comprehensiveSortTab?.let(::refreshDescription)
        comprehensiveSortTab?.setOnClickListener(tabClickListener)
        mostPopularTab?.setOnClickListener(tabClickListener)
        latestTab?.setOnClickListener(tabClickListener)
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            refreshLayout?.l(this)
        }
    }

    /**
     * Initialized when the instance is built, so it exists before onInit sets it on the tabs.
     * Example: clicks at 1000 ms and 1150 ms are 150 ms apart, so the second is ignored; one at
     * 1250 ms is accepted.
     */
    private val tabClickListener: View.OnClickListener = View.OnClickListener { v: View? ->
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastClickTime > 200) {
            lastClickTime = currentTime

            when (v?.id) {
                R.id.horizontal_tab_comprehensive_sort -> {
                    // Tapping the tab of the current sort scrolls to the top instead of reloading;
                    // the other tabs switch the sort.
                    if (sortType == 1){
                        scrollToTop()
                    } else{
                        switchSort(1)
                    }
                    reportSortClick()
                }
                R.id.horizontal_tab_most_popular -> {
                    if (sortType == 2) {
                        scrollToTop()
                    } else {
                        switchSort(2)
                    }
                    reportSortClick()
                }
                R.id.horizontal_tab_latest -> {
                    if (sortType == 3) {
                        scrollToTop()
                    } else{
                        switchSort(3)
                    }
                    reportSortClick()
                }
            }
            // Runs for every accepted click, even one whose id matches no tab.
            updateTabVisibility()
        }
    }

    fun updateTabVisibility() {
        // Calls refreshDescription on each of the three tabs after a sort click.
        comprehensiveSortTab?.let(::refreshDescription)
        latestTab?.let(::refreshDescription)
        mostPopularTab?.let(::refreshDescription)
    }

    fun reportSortClick() {
        // Runs after switchSort, so it reports the newly chosen sort name; a missing name, label
        // or position is sent as an empty string.
        val pair = (parentFragment as? ClassifyFragment)?.getSelectedLabel()
        ReportHelper.reportTopLabelClick(
            sortTabNames.getOrNull(sortIndex) ?: "",
            pair?.first ?: "",
            pair?.second?.toString() ?: ""
        )
    }

    /**
     * Returns at once if the fragment is detached. The selected tab gets the selected text colour
     * and its drawable background, while the most popular and latest tabs also lose their text
     * when selected; unselected tabs get their label text, no background and the normal colour. An
     * index outside 0 to 2 changes nothing.
     */
    fun updateTabStyle(index: Int) {
        val currentContext = context ?: return

        when (index) {
            0 -> {
                comprehensiveSortTab?.setBackgroundResource(R.drawable.mini_bg_sub_classify_label_all)
                comprehensiveSortTab?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_classify_tab_text_color_selected))
                mostPopularTab?.text = currentContext.getString(R.string.mini_category_label_hot)
                mostPopularTab?.setBackgroundResource(0)
                mostPopularTab?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_classify_tab_text_color))
                latestTab?.text = currentContext.getString(R.string.mini_category_label_new)
                latestTab?.setBackgroundResource(0)
                latestTab?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_classify_tab_text_color))
            }
            1 -> {
                comprehensiveSortTab?.setBackgroundResource(0)
                comprehensiveSortTab?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_classify_tab_text_color))
                mostPopularTab?.text = ""
                mostPopularTab?.setBackgroundResource(R.drawable.mini_bg_sub_classify_label_hot)
                mostPopularTab?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_classify_tab_text_color_selected))
                latestTab?.text = currentContext.getString(R.string.mini_category_label_new)
                latestTab?.setBackgroundResource(0)
                latestTab?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_classify_tab_text_color))
            }
            2 -> {
                comprehensiveSortTab?.setBackgroundResource(0)
                comprehensiveSortTab?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_classify_tab_text_color))
                mostPopularTab?.text = currentContext.getString(R.string.mini_category_label_hot)
                mostPopularTab?.setBackgroundResource(0)
                mostPopularTab?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_classify_tab_text_color))
                latestTab?.text = ""
                latestTab?.setBackgroundResource(R.drawable.mini_bg_sub_classify_label_new)
                latestTab?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_classify_tab_text_color_selected))
            }
        }
    }

    fun reportCategoryShow(value: String?, index: Int?) {
        // A null index is passed on as null rather than as text.
        ReportHelper.reportTopLabelExposure(value, index?.toString())
    }

    companion object {
        private var requestCancelled = false
        /**
         * Sets the shared page LiveData, this page's index and the hint names used by the header
         * and footer; the category data comes separately through the arguments read in
         * loadArguments.
         */
        fun newInstance(
            pageData:MutableLiveData<Int>?,
            index: Int,
            headerHintName:String?,
            footerHintName:String?,
        ): SubClassifyFragment {
            val fragment = SubClassifyFragment()
            fragment.pageData = pageData
            fragment.selectedIndex = index
            fragment.headerHintName = headerHintName
            fragment.footerHintName = footerHintName
            return fragment
        }
    }
}
