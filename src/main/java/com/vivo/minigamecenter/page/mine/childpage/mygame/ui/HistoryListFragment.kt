/*
 * Shows the user's played-game history as one RecyclerView built from nine chained adapters that
 * share view types through a ConcatAdapter. onCreateView inflates the binding, attaches the
 * history view model and starts loading histories. onViewCreated then configures the list, picks a
 * grid or linear layout manager by device and screen style, and adjusts the tablet padding. The
 * three view models are scoped to the activity, so their state is shared with other screens of
 * that activity. Selection and data-change callbacks from the inherited contracts either go to the
 * history view model or reset the scroll position.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui

import accessibility.ScrollHelper
import accessibility.addScrollFocusListener
import mygame.list.HistoryHeaderAdapter
import mygame.list.ItemTypeRange
import mygame.list.LoadFinishHeaderAdapter
import mygame.list.LoadingHeaderAdapter
import mygame.list.MyGameAdapter
import mygame.list.MyGameApkMainAdapter
import mygame.list.MyGameApkSubAdapter
import mygame.list.MyGameApkExtraAdapter
import mygame.list.PlaceholderAdapter
import mygame.list.TitleAdapter
import mygame.list.UpdateHeaderAdapter
import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation3.SkipOnceItemAnimator
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.FavListViewModel
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.HistoryListViewModel
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel
import com.vivo.minigamecenter.widgets.VBlurRecyclerView
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import mygame.databinding.MyGameHistoryListBinding
import app.util5.DeviceUtils
import recycler.RecyclerHelper
import mygame.module.MyGameReporter
import app.resources.attachScrollListener

/**
 * Description: fragment with history list
 */
class HistoryListFragment : MyGameItemClickHandler(), MyGameDataChangeListener {
    /**
     * Activity-scoped; each game section adapter receives it, and every scroll of this list clears
     * its checked flag.
     */
    private val sharedViewModel by activityViewModels<MyGameItemViewModel>()
    private val historyViewModel by activityViewModels<HistoryListViewModel>()
    private val favViewModel by activityViewModels<FavListViewModel>()
    /**
     * Set in onCreateView. onViewCreated, createConcatAdapter and the later lifecycle callbacks
     * all read it, so none of them may run before the view is created.
     */
    private lateinit var viewDataBinding: MyGameHistoryListBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = MyGameHistoryListBinding.inflate(inflater, container, false).apply {
            viewModel = historyViewModel
        }
        // Requests the history data as soon as the binding exists, before the list and its
        // adapters are built in onViewCreated.
        historyViewModel.getHistories()
        viewDataBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter and layout manager drops the list's links to the adapters and span
        // lookups, which hold this fragment, once the view is destroyed.
        viewDataBinding.historyList.adapter = null
        viewDataBinding.historyList.layoutManager = null
        MyGameReporter.resumeTab1()
    }

    override fun onPause() {
        super.onPause()
        MyGameReporter.hideTab1Loading()
    }

    override fun onResume() {
        super.onResume()
        MyGameReporter.showTab1EmptyState(
            historyViewModel.localGamesLiveData.value?.size ?: 0 > 0
        )
    }
    /**
     * Any reported data change returns the list to its first position.
     */
    override fun onDataChanged() {
        ScrollHelper.scrollToPosition(viewDataBinding.historyList, 0)
    }

    override fun onSelectChanged(gameItem: MyGameItem) {
        // Selection is stored in the history view model, not in the adapters.
        historyViewModel.toggleItemChecked(gameItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets the LiveData-backed binding expressions update only while the view's lifecycle is
        // active.
        viewDataBinding.lifecycleOwner = viewLifecycleOwner
        viewDataBinding.nestedScrollLayout.setDynamicDisallowInterceptEnable(false)
        viewDataBinding.historyList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any scroll, in either direction and of any distance, clears the shared checked
                // flag.
                sharedViewModel.checked = false
            }
        })
        // Empty-state texts that the state layout shows when there are no records.
        viewDataBinding.stateLayout.emptyText = "暂无记录"
        viewDataBinding.stateLayout.assistText = "快去玩游戏吧~"

        //顶部margin设为负值，列表上移
        val listMarginTop = -resources.getDimensionPixelOffset(R.dimen.mini_widgets_base_size_2)
        viewDataBinding.historyList.layoutParams =
            (viewDataBinding.historyList.layoutParams as? LinearLayout.LayoutParams)?.apply {
                topMargin = listMarginTop
            }

        //设置动画
        viewDataBinding.historyList.itemAnimator = SkipOnceItemAnimator()
        RecyclerHelper.setup(viewDataBinding.historyList)
        MyGameReporter.reportTab1Exposure(viewDataBinding.historyList)
        // Building the adapter also attaches it to the list, so the layout manager below is set
        // after the adapter.
        val adapter = createConcatAdapter()

        // Phones get a grid only in foldable fullscreen mode and a linear list otherwise. Tablets
        // choose by screen style: the first four styles get a grid whose span count comes from
        // SpanCountUtils, and the last style falls back to a linear list.
        var layoutManager: RecyclerView.LayoutManager? = null
        if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(context, {
                layoutManager = SuperGridLayoutManager(
                    context,
                    SpanCountUtils.getBannerSpanCount(context),
                    RecyclerView.VERTICAL,
                    false
                )
                (layoutManager as? SuperGridLayoutManager)?.setSpanSizeLookup(
                    ConcatSpanSizeLookupAlt(
                        adapter,
                        this@HistoryListFragment
                    )
                )
            }, {
                layoutManager = SuperGridLayoutManager(
                    context,
                    SpanCountUtils.getBannerSpanCount(context),
                    RecyclerView.VERTICAL,
                    false
                )
                (layoutManager as? SuperGridLayoutManager)?.setSpanSizeLookup(
                    ConcatSpanSizeLookupAlt(
                        adapter,
                        this@HistoryListFragment
                    )
                )
            }, {
                layoutManager = SuperGridLayoutManager(
                    context,
                    SpanCountUtils.getBannerSpanCount(context),
                    RecyclerView.VERTICAL,
                    false
                )
                (layoutManager as? SuperGridLayoutManager)?.setSpanSizeLookup(
                    ConcatSpanSizeLookupAlt(
                        adapter,
                        this@HistoryListFragment
                    )
                )
            }, {
                layoutManager = SuperGridLayoutManager(
                    context,
                    SpanCountUtils.getBannerSpanCount(context),
                    RecyclerView.VERTICAL,
                    false
                )
                (layoutManager as? SuperGridLayoutManager)?.setSpanSizeLookup(
                    ConcatSpanSizeLookupAlt(adapter, this)
                )
            }) {
                layoutManager = SuperLinearLayoutManager(
                    context,
                    RecyclerView.VERTICAL, false
                )
            }
        } else {
            // The cast requires the fragment's context to be an Activity. This is the only path
            // that uses ConcatSpanSizeLookup rather than the Alt variant.
            if (DeviceUtils.isFoldableFullscreen(context as Activity)) {
                layoutManager = SuperGridLayoutManager(
                    context,
                    SpanCountUtils.getBannerSpanCount(context),
                    RecyclerView.VERTICAL,
                    false
                )
                (layoutManager as? SuperGridLayoutManager)?.setSpanSizeLookup(
                    ConcatSpanSizeLookup(adapter, this)
                )
            } else {
                layoutManager = SuperLinearLayoutManager(
                    context,
                    RecyclerView.VERTICAL, false
                )
            }
        }

        viewDataBinding.historyList.layoutManager = layoutManager
        // Only tablets in the first three screen styles get adjusted padding and a spacing
        // decoration. The last two styles leave both untouched.
        if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(context, {
                viewDataBinding.historyList.run {
                    // Falls back to the list's current left padding when the fragment has no
                    // context.
                    val pageMargin = this@HistoryListFragment.context?.resources?.getDimensionPixelOffset(
                        R.dimen.os2_page_margin
                    ) ?: paddingLeft
                    val spaceDiff = LayoutSizeUtils.getTitleBarHeight(this@HistoryListFragment.context) / 2
                    // The padding shrinks by spaceDiff on each side while the decoration adds
                    // spaceDiff to the left and right of every item, so the outer edges of the
                    // first and last column stay at pageMargin. For example, a margin of 24 and a
                    // title bar of 40 give spaceDiff 20, padding 4 and an item offset of 20. When
                    // the margin is smaller than spaceDiff, nothing is applied, which keeps the
                    // padding from going negative.
                    if (pageMargin >= spaceDiff) {
                        setPadding(
                            pageMargin - spaceDiff,
                            paddingTop,
                            pageMargin - spaceDiff,
                            paddingBottom
                        )
                        addItemDecoration(HorizontalSpaceItemDecoration(spaceDiff))
                    }
                }
            }, {
                viewDataBinding.historyList.run {
                    val pageMargin = this@HistoryListFragment.context?.resources?.getDimensionPixelOffset(
                        R.dimen.os2_page_margin
                    ) ?: paddingLeft
                    val spaceDiff = LayoutSizeUtils.getTitleBarHeight(this@HistoryListFragment.context) / 2
                    if (pageMargin >= spaceDiff) {
                        setPadding(
                            pageMargin - spaceDiff,
                            paddingTop,
                            pageMargin - spaceDiff,
                            paddingBottom
                        )
                        addItemDecoration(HorizontalSpaceItemDecoration(spaceDiff))
                    }
                }
            }, {
                viewDataBinding.historyList.run {
                    val pageMargin = this@HistoryListFragment.context?.resources?.getDimensionPixelOffset(
                        R.dimen.os2_page_margin
                    ) ?: paddingLeft
                    val spaceDiff = LayoutSizeUtils.getTitleBarHeight(this@HistoryListFragment.context) / 2
                    if (pageMargin >= spaceDiff) {
                        setPadding(
                            pageMargin - spaceDiff,
                            paddingTop,
                            pageMargin - spaceDiff,
                            paddingBottom
                        )
                        addItemDecoration(HorizontalSpaceItemDecoration(spaceDiff))
                    }
                }
            }, {}, {})
        }
        val historyList: VBlurRecyclerView = viewDataBinding.historyList
        historyList.attachScrollListener(activity)
        addScrollFocusListener(viewDataBinding.historyList)
    }

    /**
     * Chains nine adapters in a fixed display order: four header-and-section pairs, then a
     * placeholder. Each adapter gets a distinct integer from 0 to 8, and the four section adapters
     * also receive the shared view model and this fragment. Because view types are not isolated,
     * equal view types from different adapters share holders, so the span lookups ask each
     * ItemTypeRange which adapter owns a type. The adapter is set on the list here and also
     * returned for the span lookups.
     */
    private fun createConcatAdapter(): ConcatAdapter {
        val headerAdapter1 = LoadFinishHeaderAdapter(0)
        val finishedAdapter = MyGameApkMainAdapter(1, sharedViewModel, this@HistoryListFragment)
        val headerAdapter2 = LoadingHeaderAdapter(2)
        val subAdapter = MyGameApkSubAdapter(3, sharedViewModel, this@HistoryListFragment)
        val headerAdapter3 = UpdateHeaderAdapter(4)
        val updateAdapter = MyGameApkExtraAdapter(5, sharedViewModel, this@HistoryListFragment)
        val headerAdapter4 = HistoryHeaderAdapter(6)
        val gameAdapter = MyGameAdapter(7, sharedViewModel, this@HistoryListFragment)
        val bottomAdapter = PlaceholderAdapter(8)
        // setIsolateViewTypes(true)强制ViewType不同，故不复用
        val adapter = ConcatAdapter(
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
            headerAdapter1,
            finishedAdapter,
            headerAdapter2,
            subAdapter,
            headerAdapter3,
            updateAdapter,
            headerAdapter4,
            gameAdapter,
            bottomAdapter
        ).apply {
            // An insertion into any section smooth-scrolls the whole list back to the first item.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    viewDataBinding.historyList.smoothScrollToPosition(0)
                }
            })
        }
        viewDataBinding.historyList.adapter = adapter
        return adapter
    }

    /**
     * Span rule for the foldable fullscreen phone grid.
     */
    class ConcatSpanSizeLookup(
        private val adapter: ConcatAdapter,
        private val fragment: HistoryListFragment
    ) : GridLayoutManager.SpanSizeLookup() {
        /**
         * Gives the full grid width to rows owned by a TitleAdapter or PlaceholderAdapter and one
         * column to everything else. With a span count of 4, a placeholder row takes 4 spans while
         * each game item takes 1. A view type that no ItemTypeRange owns yields null, which
         * matches neither class, so that row also gets 1. The adapter list is filtered again on
         * every call.
         */
        override fun getSpanSize(position: Int): Int {
            val viewType = adapter.getItemViewType(position)
            val consumer = adapter.adapters.filterIsInstance<ItemTypeRange>()
                .firstOrNull { it.ownsViewType(viewType) }
            return if (consumer !is TitleAdapter && consumer !is PlaceholderAdapter) {
                1
            } else {
                SpanCountUtils.getBannerSpanCount(fragment.context)
            }
        }
    }

    /**
     * Applies the same span rule as ConcatSpanSizeLookup; this one is used for the tablet grid
     * styles.
     */
    class ConcatSpanSizeLookupAlt(
        private val adapter: ConcatAdapter,
        private val fragment: HistoryListFragment
    ) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val viewType = adapter.getItemViewType(position)
            val consumer = adapter.adapters.filterIsInstance<ItemTypeRange>()
                .firstOrNull { it.ownsViewType(viewType) }
            return if (consumer !is TitleAdapter && consumer !is PlaceholderAdapter) {
                1
            } else {
                SpanCountUtils.getBannerSpanCount(fragment.context)
            }
        }
    }

    /**
     * Played and installed events only send reports and change no list state.
     */
    override fun onGamePlayed(data: MyGameItem) {
        MyGameReporter.reportUpdateClick(data)
    }
    override fun onGameInstalled(data: MyGameItem) {
        MyGameReporter.reportUpdateClickDefault(data)
    }

    companion object {
        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun newInstance(): HistoryListFragment {
            val bundle = Bundle()
            return HistoryListFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Adds the same gap to the left and right of every item and leaves top and bottom unchanged.
     * It pairs with the reduced list padding set in onViewCreated.
     */
    class HorizontalSpaceItemDecoration(private val space: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = space
            outRect.right = space
        }
    }
}
