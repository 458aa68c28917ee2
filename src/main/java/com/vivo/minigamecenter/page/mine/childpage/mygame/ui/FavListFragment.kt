/*
 * Shows the favourites list of the my-game page in a RecyclerView and forwards row selection, play
 * and install events to the activity-scoped view models and MyGameReporter. onCreateView inflates
 * the binding and wires the state layout's retry and login buttons to
 * favViewModel.fetchFavourites. onViewCreated then builds a ConcatAdapter of game rows followed by
 * a placeholder row, picks a grid or linear layout manager by device form, and on tablets adjusts
 * side padding and item spacing. Every callback reads the viewDataBinding field, so it must be set
 * in onCreateView before any of them runs. onDestroyView detaches the adapter and layout manager.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui

import accessibility.ScrollHelper
import accessibility.addScrollFocusListener
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation3.SkipOnceItemAnimator
import app.resources.attachScrollListener
import app.util5.DeviceUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.FavListViewModel
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.HistoryListViewModel
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import mygame.databinding.MyGameFavListBinding
import mygame.list.ItemTypeRange
import mygame.list.MyGameSecondaryAdapter
import mygame.list.PlaceholderAdapter
import mygame.list.TitleAdapter
import mygame.module.MyGameReporter
import recycler.RecyclerHelper

/**
 * Serves as the click handler for each game row, because createConcatAdapter passes `this` to
 * MyGameSecondaryAdapter, and also receives the data-change callbacks.
 */
class FavListFragment : MyGameItemClickHandler(), MyGameDataChangeListener {

    companion object {
        /**
         * The arguments Bundle is attached empty; nothing in this class reads it back.
         */
        fun newInstance(): FavListFragment {
            val args = Bundle()
            val fragment = FavListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * activityViewModels() returns the instances owned by the host activity, so this state is
     * shared with sibling fragments and outlives this fragment's view.
     */
    private val myGameViewModel: MyGameItemViewModel by activityViewModels()
    private val favViewModel: FavListViewModel by activityViewModels()
    private val historyViewModel: HistoryListViewModel by activityViewModels()

    /**
     * Accessing this before onCreateView throws UninitializedPropertyAccessException; after
     * onDestroyView it still points at the old, detached views.
     */
    lateinit var viewDataBinding: MyGameFavListBinding

    /**
     * Any data change returns the list to its first row rather than keeping the old scroll offset.
     */
    override fun onDataChanged() {
        ScrollHelper.scrollToPosition(viewDataBinding.favList, 0)
    }

    /**
     * Checked state lives in favViewModel, so the row only reports the toggle and favViewModel
     * decides the new state.
     */
    override fun onSelectChanged(gameItem: MyGameItem) {
        favViewModel.toggleGameChecked(gameItem)
    }

    override fun onGamePlayed(data: MyGameItem) {
        MyGameReporter.reportDownloadClick(data)
    }

    override fun onGameInstalled(data: MyGameItem) {
        MyGameReporter.reportDownloadClickDefault(data)
    }

    /**
     * The retry button refetches with (true, false), while login refetches with (false, true) only
     * inside the login callback; if the fragment is detached, context is null and the login click
     * does nothing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewDataBinding = MyGameFavListBinding.inflate(inflater, container, false).apply {
            setViewModel(favViewModel)
            stateLayout.setOnRetryClickListener {
                favViewModel.fetchFavourites(true, false)
            }
            stateLayout.setOnLoginClickListener {
                context?.let {
                    favViewModel.login(it) {
                        favViewModel.fetchFavourites(false, true)
                    }
                }
            }
        }
        return viewDataBinding.root
    }

    /**
     * Clearing the adapter and layout manager unhooks them from the destroyed view; the adapter
     * holds this fragment as its click handler.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewDataBinding.favList.adapter = null
        viewDataBinding.favList.layoutManager = null
        MyGameReporter.resumeTab2()
    }

    override fun onPause() {
        super.onPause()
        MyGameReporter.hideTab2Loading()
    }

    override fun onResume() {
        super.onResume()
        MyGameReporter.showTab2EmptyState()
    }

    /**
     * createConcatAdapter must run before the layout managers are built, because every
     * spanSizeLookup below closes over layoutSource to resolve view types.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setting the lifecycle owner lets the data-bound favViewModel values update the views
        // while this view is alive.
        viewDataBinding.lifecycleOwner = viewLifecycleOwner
        viewDataBinding.scrollLayout.setDynamicDisallowInterceptEnable(false)
        viewDataBinding.favList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any scroll, in either direction and by any amount, clears the shared checked
                // flag on myGameViewModel.
                myGameViewModel.checked = false
            }
        })
        viewDataBinding.favList.itemAnimator = SkipOnceItemAnimator()
        RecyclerHelper.setup(viewDataBinding.favList)
        viewDataBinding.stateLayout.emptyText = "暂无收藏"
        viewDataBinding.stateLayout.assistText = "快去添加吧~"
        MyGameReporter.reportTab2Exposure(viewDataBinding.favList)
        // Besides returning the ConcatAdapter, this call already sets it as favList's adapter.
        val layoutSource = createConcatAdapter()
        // Declared as a nullable var because it is assigned inside lambdas; if
        // DeviceUtils.selectByScreenStyle runs none of them, null is what gets set on the list.
        var layoutManager: RecyclerView.LayoutManager? = null
        if (DeviceUtils.isTablet) {
            // Title and placeholder rows span the whole grid width
            DeviceUtils.selectByScreenStyle(
                context,
                {
                    // The span count is read again on each lookup. With a span count of 4, a row
                    // owned by a TitleAdapter or PlaceholderAdapter gets span 4 and fills a whole
                    // row. A game row gets 1, so four sit side by side. A view type no
                    // ItemTypeRange adapter claims also falls back to 1.
                    layoutManager = SuperGridLayoutManager(
                        context,
                        SpanCountUtils.getBannerSpanCount(context),
                        GridLayoutManager.VERTICAL,
                        false
                    ).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                val viewType = layoutSource.getItemViewType(position)
                                return when (layoutSource.adapters.filterIsInstance<ItemTypeRange>()
                                    .find { it.ownsViewType(viewType) }) {
                                    is TitleAdapter -> SpanCountUtils.getBannerSpanCount(context)
                                    is PlaceholderAdapter -> SpanCountUtils.getBannerSpanCount(context)
                                    else -> 1
                                }
                            }
                        }
                    }
                }, {
                    // The second, third and fourth screen-style choices build the same grid with
                    // the same span rule as the first.
                    layoutManager = SuperGridLayoutManager(
                        context,
                        SpanCountUtils.getBannerSpanCount(context),
                        GridLayoutManager.VERTICAL,
                        false
                    ).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                val viewType = layoutSource.getItemViewType(position)
                                return when (layoutSource.adapters.filterIsInstance<ItemTypeRange>()
                                    .find { it.ownsViewType(viewType) }) {
                                    is TitleAdapter -> SpanCountUtils.getBannerSpanCount(context)
                                    is PlaceholderAdapter -> SpanCountUtils.getBannerSpanCount(context)
                                    else -> 1
                                }
                            }
                        }
                    }
                }, {
                    layoutManager = SuperGridLayoutManager(
                        context,
                        SpanCountUtils.getBannerSpanCount(context),
                        GridLayoutManager.VERTICAL,
                        false
                    ).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                val viewType = layoutSource.getItemViewType(position)
                                return when (layoutSource.adapters.filterIsInstance<ItemTypeRange>()
                                    .find { it.ownsViewType(viewType) }) {
                                    is TitleAdapter -> SpanCountUtils.getBannerSpanCount(context)
                                    is PlaceholderAdapter -> SpanCountUtils.getBannerSpanCount(context)
                                    else -> 1
                                }
                            }
                        }
                    }
                }, {
                    layoutManager = SuperGridLayoutManager(
                        context,
                        SpanCountUtils.getBannerSpanCount(context),
                        GridLayoutManager.VERTICAL,
                        false
                    ).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                val viewType = layoutSource.getItemViewType(position)
                                return when (layoutSource.adapters.filterIsInstance<ItemTypeRange>()
                                    .find { it.ownsViewType(viewType) }) {
                                    is TitleAdapter -> SpanCountUtils.getBannerSpanCount(context)
                                    is PlaceholderAdapter -> SpanCountUtils.getBannerSpanCount(context)
                                    else -> 1
                                }
                            }
                        }
                    }
                }, {
                    // The fifth screen-style choice lays rows out in a single vertical column, so
                    // no span lookup is needed.
                    layoutManager = SuperLinearLayoutManager(
                        context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                })
        } else if (DeviceUtils.isFoldableFullscreen(context as Activity)) {
            // Reached only on non-tablets that isFoldableFullscreen accepts. The cast in that
            // check requires an attached Activity context; a null or non-Activity context throws
            // there.
            layoutManager =
                SuperGridLayoutManager(
                    context,
                    SpanCountUtils.getBannerSpanCount(context),
                    GridLayoutManager.VERTICAL,
                    false
                ).apply {
                    // Same span rule as the tablet grids: rows from a TitleAdapter or
                    // PlaceholderAdapter take the full span count, all others take one cell.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            val viewType = layoutSource.getItemViewType(position)
                            return when (layoutSource.adapters.filterIsInstance<ItemTypeRange>()
                                .find { it.ownsViewType(viewType) }) {
                                is TitleAdapter -> SpanCountUtils.getBannerSpanCount(context)
                                is PlaceholderAdapter -> SpanCountUtils.getBannerSpanCount(context)
                                else -> 1
                            }
                        }
                    }
                }
        } else {
            // Any remaining device gets a single-column linear list.
            layoutManager = SuperLinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
        }
        // Assigned once, after every branch has had its chance to set layoutManager.
        viewDataBinding.favList.layoutManager = layoutManager
        if (DeviceUtils.isTablet) {
            // Only the first three screen-style choices change spacing; the fourth and fifth
            // lambdas are empty, so those layouts keep the XML padding and get no extra
            // decoration.
            DeviceUtils.selectByScreenStyle(
                context,
                {
                    val offsetId = R.dimen.os2_page_margin
                    // Falls back to the list's current left padding when the fragment has no
                    // context.
                    val margin =
                        context?.resources?.getDimensionPixelOffset(offsetId)
                            ?: viewDataBinding.favList.paddingLeft
                    var titleBarHeight = LayoutSizeUtils.getTitleBarHeight(context)
                    titleBarHeight /= 2
                    // Example: margin 80 and title bar 120, halved to 60, give side padding 20.
                    // Each item gets 60 on both sides, so the outer edges sit at 20 + 60 = 80 from
                    // the list edge, matching the margin, and neighbours are 120 apart. With
                    // margin 48, 48 < 60, so padding and spacing stay unchanged.
                    if (margin >= titleBarHeight) {
                        viewDataBinding.favList.setPadding(
                            margin - titleBarHeight,
                            viewDataBinding.favList.paddingTop,
                            margin - titleBarHeight,
                            viewDataBinding.favList.paddingBottom
                        )
                        viewDataBinding.favList.addItemDecoration(SpacingItemDecoration(titleBarHeight))
                    }
                }, {
                    // Same padding and spacing rule as the first screen style.
                    val offsetId = R.dimen.os2_page_margin
                    val margin =
                        context?.resources?.getDimensionPixelOffset(offsetId)
                            ?: viewDataBinding.favList.paddingLeft
                    var titleBarHeight = LayoutSizeUtils.getTitleBarHeight(context)
                    titleBarHeight /= 2
                    if (margin >= titleBarHeight) {
                        viewDataBinding.favList.setPadding(
                            margin - titleBarHeight,
                            viewDataBinding.favList.paddingTop,
                            margin - titleBarHeight,
                            viewDataBinding.favList.paddingBottom
                        )
                        viewDataBinding.favList.addItemDecoration(SpacingItemDecoration(titleBarHeight))
                    }
                }, {
                    // Same padding and spacing rule as the first screen style.
                    val offsetId = R.dimen.os2_page_margin
                    val margin =
                        context?.resources?.getDimensionPixelOffset(offsetId)
                            ?: viewDataBinding.favList.paddingLeft
                    var titleBarHeight = LayoutSizeUtils.getTitleBarHeight(context)
                    titleBarHeight /= 2
                    if (margin >= titleBarHeight) {
                        viewDataBinding.favList.setPadding(
                            margin - titleBarHeight,
                            viewDataBinding.favList.paddingTop,
                            margin - titleBarHeight,
                            viewDataBinding.favList.paddingBottom
                        )
                        viewDataBinding.favList.addItemDecoration(SpacingItemDecoration(titleBarHeight))
                    }
                }, {

                }, {

                }
            )
        }
        viewDataBinding.favList.attachScrollListener(activity)
        addScrollFocusListener(viewDataBinding.favList)
    }

    /**
     * Needs viewDataBinding to be set, since it assigns the adapter itself. Calling it again
     * replaces the list's adapter with new, empty adapter instances.
     */
    fun createConcatAdapter(): ConcatAdapter {
        val mAdapter =
            MyGameSecondaryAdapter(0, myGameViewModel, this)
        // Added after the game rows, so the placeholder always renders at the end of the list.
        val placeholderAdapter = PlaceholderAdapter(1)
        // With isolation off, the ConcatAdapter passes through each adapter's own view types. The
        // two adapters therefore must not share a type value, and getSpanSize can map a type back
        // to its adapter through ownsViewType.
        val config = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(false)
            .build()
        return ConcatAdapter(config, mAdapter, placeholderAdapter).also {
            viewDataBinding.favList.adapter = it
        }
    }

}
