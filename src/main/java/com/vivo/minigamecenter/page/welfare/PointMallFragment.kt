/*
 * Shows one tab of the point mall as a staggered grid whose items come from PointMallViewModel,
 * which it drives and observes. The tab's category id, name and position arrive through arguments
 * built by newInstance. The first resume starts loading: position 0 takes the module already held
 * by the parent WelfareFragment, and every other position fetches page one itself. The view model
 * then pushes page data, loading state and the visible-item map through LiveData, which this class
 * turns into adapter and LoadView2 updates. An exposure tracker keyed by "PointMallFragment" plus
 * the tab position is attached in onViewCreated, checked on resume and pause, and released in
 * onDestroyView.
 */
package com.vivo.minigamecenter.page.welfare

import app.grid.TypedItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import accessibility.FoldableScreenChecker
import accessibility.ScrollHelper
import accessibility.addLastItemFocusListener
import bundle.putValue
import app.grid.SpacingItemDecoration
import app.report.welfare.WelfareReport
import app.resources.attachScrollListener
import app.util5.DeviceUtils
import app.util5.EventBusUtils
import app.welfare2.PointMallAdapter
import app.welfare2.SKViewData
import app.welfare2.SimpleItemViewData
import com.vivo.game.util.DensityUtils2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.event.SKPageVisibilityEvent
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.page.highquality.view.HQLoadMoreHolder
import com.vivo.minigamecenter.page.highquality.widget.MiniStaggeredGridLayoutManager
import com.vivo.minigamecenter.page.welfare.viewmodel.PagingData
import com.vivo.minigamecenter.page.welfare.viewmodel.PointMallViewModel
import com.vivo.minigamecenter.widgets.LoadView2
import com.vivo.minigamecenter.widgets.state.BlankView
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout
import exposure.ExposureReporter
import app.grid.listener.LoadMoreListener
import util.range.NumberUtils

class PointMallFragment : Fragment() {
    private var recyclerView: RecyclerView? = null
    private var loadView: LoadView2? = null
    private var adapter: PointMallAdapter? = null
    /**
     * Set from arguments in onCreate, where a missing key reads as 0. It is passed to every view
     * model load and to refreshVisibleItems.
     */
    private var categoryId: Long? = 0L
    private var tabName: String? = ""
    /**
     * Position 0 marks the default tab (see isDefaultTab). It is also the suffix of the exposure
     * tracker key, so tabs at different positions keep separate trackers.
     */
    private var tabPosition: Int? = 0
    /**
     * Makes onResume start the first load only once. Later resumes report exposure instead.
     */
    private var firstResume: Boolean = true
    val viewModel: PointMallViewModel by viewModels()
    /**
     * Replaced in onViewCreated by calculateSpanCount, which only returns 2, 3 or 4.
     * reportExposure sizes its position arrays from this value and reads indices 0 and 1.
     */
    private var spanCount: Int = 2
    /**
     * These stay at -1 until reportExposure records a visible range. handleExchangeMap passes them
     * to the adapter.
     */
    private var firstVisiblePos: Int = -1
    private var lastVisiblePos: Int = -1

    companion object {
        /**
         * Builds the fragment with a bundle under the same three keys that onCreate reads back.
         */
        fun newInstance(categoryId: Long?, name: String?, position: Int): PointMallFragment =
            PointMallFragment().apply {
                arguments = Bundle().apply {
                    putValue("PARAMS_CATEGORY_ID", categoryId)
                    putValue("PARAMS_TAB_NAME", name)
                    putValue("PARAMS_TAB_POSITION", position)
                }
            }
    }

    /**
     * getLong and getInt give 0 for missing keys, and getString gives null. With no arguments at
     * all, the fields keep their defaults of 0, "" and 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoryId = it.getLong("PARAMS_CATEGORY_ID")
            tabName = it.getString("PARAMS_TAB_NAME")
            tabPosition = it.getInt("PARAMS_TAB_POSITION")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.mini_welfare_fragment_point_mall, container, false)
    }

    /**
     * The adapter and layout manager are detached before the reference is dropped, and the tracker
     * for this tab position is released. The next onViewCreated builds all of them again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.adapter = null
        recyclerView?.layoutManager = null
        recyclerView = null
        ExposureReporter.getOrCreatePageTracker("PointMallFragment" + tabPosition)?.release()
    }

    /**
     * Only the default tab posts the SK visibility event, and here it posts false, matching the
     * true posted in onResume.
     */
    override fun onPause() {
        super.onPause()
        if (isDefaultTab()) {
            EventBusUtils.postEvent(SKPageVisibilityEvent(false))
        }
        ExposureReporter.getOrCreatePageTracker("PointMallFragment" + tabPosition)?.checkExposure(false)
    }

    /**
     * On the first resume, tab 0 applies the parent's point mall module, while the other tabs
     * report a tab exit and request page one. On later resumes the tab reports its visible items
     * and reports a tab exit only while the parent header is collapsed. After either branch, the
     * default tab posts SK visibility true and the tracker checks exposure.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            if (isDefaultTab()) {
                loadPointMallData()
            } else {
                WelfareReport.reportTabExit(tabName)
                viewModel.loadFirstPage(categoryId, tabName)
            }
        } else {
            reportExposure(tabName)
            getWelfareFragment()?.let {
                if (it.isHeaderCollapsed() == true) {
                    WelfareReport.reportTabExit(tabName)
                }
            }
        }
        if (isDefaultTab()) {
            EventBusUtils.postEvent(SKPageVisibilityEvent(true))
        }
        ExposureReporter.getOrCreatePageTracker("PointMallFragment" + tabPosition)?.checkExposure(true)
    }

    /**
     * The recycler view must be found in the layout, because the adapter setup below dereferences
     * it with !!. The layout manager uses the span count computed here with gap strategy 0, and 8
     * dp spacing is applied through the item decoration. Observation starts only after the adapter
     * is attached, so the first LiveData values land in a ready adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<NestedScrollRefreshLoadMoreLayout>(R.id.nested_scroll_layout)?.b0(false)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            addLastItemFocusListener(this)
            itemAnimator = null
            spanCount = calculateSpanCount()
            layoutManager = MiniStaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL).apply {
                setGapStrategy(0)
            }
            val spacing = DensityUtils2.dp2px(8f)
            addItemDecoration(SpacingItemDecoration(spacing, -spacing))
            attachScrollListener(parentFragment)
            ExposureReporter.getOrCreatePageTracker("PointMallFragment" + tabPosition)?.attachTo(this)
        }
        loadView = view.findViewById<LoadView2?>(R.id.layout_load_data)?.apply {
            // Retrying from the load view always requests page one again for this category.
            setReloadAction { viewModel.loadFirstPage(categoryId, tabName) }
        }

        // The blank view becomes the adapter's error view, which hideLoadView shows when page one
        // arrives empty. Reaching the end of the list asks the view model for the next page.
        adapter = PointMallAdapter().apply {
            setEmptyEnabled(true)
            setErrorView(
                BlankView.create(view.context).apply {
                    setVIconResource(R.drawable.img_exception_page_empty)
                    setVBlankText("看看别的吧～")
                }
            )
            setLoadMoreView(HQLoadMoreHolder(recyclerView!!))
            setLoadMoreListener(recyclerView!!, object : LoadMoreListener {
                override fun onLoadMore() {
                    viewModel.loadNextPage(categoryId, tabName)
                }
            })
        }.also { recyclerView?.adapter = it }
        observeViewModel()
    }

    /**
     * Returns null when this fragment is not hosted directly by a WelfareFragment. Callers then
     * skip the module lookup and the header check.
     */
    fun getWelfareFragment(): WelfareFragment? {
        return parentFragment as? WelfareFragment
    }

    /**
     * Feeds the parent's already-loaded module into the view model instead of fetching. The module
     * is null when there is no parent WelfareFragment.
     */
    fun loadPointMallData() {
        viewModel.applyModule(getWelfareFragment()?.getPointMallModule(), tabName)
    }

    /**
     * Each LiveData is bound to viewLifecycleOwner, so observers stop in onDestroyView and are
     * added again on the next view. The hasNext and refreshing streams go to handlers whose names
     * are swapped, so check the mapping before editing either one.
     */
    private fun observeViewModel() {
        viewModel.pagingData.observe(viewLifecycleOwner) { this@PointMallFragment.handlePageData(it) }
        viewModel.visibleItems.observe(viewLifecycleOwner) { this@PointMallFragment.handleExchangeMap(it) }
        viewModel.loading.observe(viewLifecycleOwner) { this@PointMallFragment.handleLoadingState(it) }
        viewModel.hasNext.observe(viewLifecycleOwner) { this@PointMallFragment.handleRefreshState(it) }
        viewModel.refreshing.observe(viewLifecycleOwner) { this@PointMallFragment.handleLoadMoreState(it) }
    }

    /**
     * Page 1 replaces the adapter contents and later pages are appended. An empty page 1 hides the
     * load view and shows the error view, while an empty later page is ignored. An exposure check
     * is scheduled only when items were added.
     */
    private fun handlePageData(pagingData: PagingData) {
        val page = pagingData.currentPage
        val incoming = pagingData.data
        if (incoming.isEmpty()) {
            if (page == 1) {
                hideLoadView()
            }
            return
        }

        if (page == 1) {
            adapter?.replaceItems(incoming)
        } else {
            adapter?.addAll(incoming)
        }

        ExposureReporter.getOrCreatePageTracker("PointMallFragment" + tabPosition)?.scheduleCheck()
    }

    /**
     * Updates items inside the range recorded by the last reportExposure. Before any report, that
     * range is -1 to -1.
     */
    private fun handleExchangeMap(data: Map<String, TypedItem>) {
        adapter?.updateItemRange(data,firstVisiblePos, lastVisiblePos)
    }

    /**
     * A true loading value shows the content. A false value goes to showEmptyState, which switches
     * only when the adapter holds no items.
     */
    private fun handleLoadingState(loading: Boolean) {
        if (loading) {
            loadView?.showContent()
        } else {
            showEmptyState()
        }
    }

    /**
     * Receives hasNext: true resets the load-more footer and false marks the list as ended.
     */
    private fun handleRefreshState(hasNext: Boolean) {
        if (hasNext) {
            adapter?.resetLoadMore()
        } else {
            adapter?.loadMoreEnd()
        }
    }

    /**
     * Receives the refreshing value: true sets the load-more footer to error and false calls
     * showLoading on the load view.
     */
    private fun handleLoadMoreState(refreshing: Boolean) {
        if (refreshing) {
            adapter?.setLoadMoreError()
        } else {
            loadView?.showLoading()
        }
    }

    /**
     * Used only for an empty first page. It hides the load view and lets the adapter's error view
     * take its place.
     */
    private fun hideLoadView() {
        loadView?.visibility = View.GONE
        adapter?.showErrorView()
    }

    /**
     * Covers both a null adapter and an empty item list. In either case the load view replaces the
     * recycler view with an animation.
     */
    private fun showEmptyState() {
        if (adapter?.getItemList().isNullOrEmpty()) {
            loadView?.switchWithAnimation(recyclerView)
        }
    }

    /**
     * Foldable width gives 3 columns, or 2 in multi-window mode. A tablet picks from five
     * per-screen-style values (3, 4, 4, 3, 2). Any other device keeps 2.
     */
    private fun calculateSpanCount(): Int {
        val foldableScreen = FoldableScreenChecker
        val isFoldableWidth = foldableScreen.isFoldableWidth(activity)
        var count = 2
        if (isFoldableWidth) {
            if (!WindowModeUtils.isMultiWindowMode(activity)) count = 3
        } else if (foldableScreen.isTabletEnabled()) {
            count = DeviceUtils.selectByScreenStyle(
                context,
                { 3 },
                { 4 },
                { 4 },
                { 3 },
                { 2 }
            )
        }
        return count
    }

    /**
     * True only for position 0, which is what getInt returns when the argument is absent.
     */
    private fun isDefaultTab(): Boolean = tabPosition != null && tabPosition == 0

    /**
     * Finds the visible range across the first two columns, stores it, and collects item ids by
     * type, so SK cards add all their sub-items and simple items add one id. The ids go to the
     * view model. For example, first positions [0, 1] and last positions [5, 6] give the range
     * 0..6.
     */
    fun reportExposure(name: String?) {
        val layoutManager = recyclerView?.layoutManager as? StaggeredGridLayoutManager ?: return
        val firstPositions = IntArray(spanCount)
        val lastPositions = IntArray(spanCount)
        layoutManager.findFirstVisibleItemPositions(firstPositions)
        layoutManager.findLastVisibleItemPositions(lastPositions)
        // Only columns 0 and 1 are read, even when spanCount is 3 or 4.
        val first = NumberUtils.min(firstPositions[0], firstPositions[1])
        val last = NumberUtils.max(lastPositions[0], lastPositions[1])
        // A range of zero width is dropped, so a single visible item, or none, is neither stored
        // nor reported.
        if (first >= last)
            return

        firstVisiblePos = first
        lastVisiblePos = last

        val miniIds = ArrayList<Long>()
        val skIds = ArrayList<Long>()
        for (i in first..last) {
            // Positions past the end of the adapter list are skipped rather than failing.
            val itemVD = adapter?.getItemList()?.getOrNull(i) ?: continue
            when (itemVD) {
                is SKViewData -> {
                    itemVD.skItemList.forEach {
                        skIds.add(it.itemId)
                    }
                }

                is SimpleItemViewData -> {
                    miniIds.add(itemVD.simpleItem.itemId)
                }
            }
        }
        val locId = categoryId
        viewModel.refreshVisibleItems(name, locId, miniIds, skIds)
    }

    /**
     * Called by WelfareFragment on the tab's page fragment when the current tab is reselected or
     * the list is reloaded.
     */
    fun smoothScrollToTop(smooth: Boolean) {
        ScrollHelper.scrollToPosition(recyclerView, smooth = smooth)
    }
}
