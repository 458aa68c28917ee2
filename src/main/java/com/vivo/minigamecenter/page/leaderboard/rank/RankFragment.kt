/*
 * Shows one game leaderboard, chosen by an integer type (1, 2 or 4) that newInstance stores in the
 * fragment arguments. The presenter loads the board in a coroutine tied to the view lifecycle and
 * calls back showRankList or showEmptyView, which drive the refresh layout, the load view and the
 * adapter. initData sets up the grid, its spacing for each device style, big-font layout, click
 * handling that reports and then starts a game, a bottom-of-list toast and exposure tracking. The
 * first resume after a view is created starts the non-forced load, and every resume sends a page
 * event chosen by type.
 */
package com.vivo.minigamecenter.page.leaderboard.rank

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.PresenterFragment
import app.ui.base.StateCallback
import app.board.adapter.BoardAdapter
import util.CollectionUtils
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.smartrefresh.VSmartRefreshLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.page.leaderboard.view.RankClassicsHeader
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.utils.TopPreferences
import com.vivo.minigamecenter.widgets.LoadView
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import exposure.ExposureReporter
import exposure.ListExposureTracker
import app.gamestart.GameStartHelper
import kotlinx.coroutines.launch
import app.resources.LoadMoreViewHolder
import model.GameItemModel
import nestedscroll.NestedScrollCallback
import app.grid.AdapterSpanSizeLookup
import app.grid.TypedItem
import app.grid.listener.ChildClickListener
import app.grid.listener.ItemClickListener
import recycler.RecyclerHelper
import app.report.DataReportUtils
import recyclerview.InterpolatedSmoothScroller
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.StatsCounter
import java.util.HashMap

/**
 * Acts as the presenter's RankView, handles StateCallback refresh requests and takes nested-scroll
 * callbacks, and all four roles share the view fields below.
 */
class RankFragment : PresenterFragment<RankPresenter>(), RankView, StateCallback, NestedScrollCallback {

    /**
     * Readable from outside, but only this fragment assigns it, and it is set back to null when
     * the view is destroyed.
     */
    var recyclerView: VRecyclerView? = null
        private set
    private var adapter: BoardAdapter? = null
    /**
     * Holds the last non-empty list passed to showRankList, and the scroll listener reads its size
     * to decide on the bottom toast.
     */
    private var rankList: ArrayList<TypedItem>? = null
    /**
     * Set to true again in onDestroyView, so a recreated view loads the board again on its next
     * resume.
     */
    private var firstLoad = true
    private var exposureHelper: ListExposureTracker? = null
    private var header: RankClassicsHeader? = null
    var refreshLayout: VSmartRefreshLayout? = null
        private set

    /**
     * Starts as 1 until createPresenter reads the argument, and every when on it treats values
     * other than 1, 2 and 4 like type 1 or gives them no branch.
     */
    private var type: Int? = 1

    /**
     * Filled from TopPreferences in initData, and it changes both the report parameter and the
     * first two list offsets.
     */
    private var supportPlugin = false

    private var loadView: LoadView? = null

    /**
     * True only between onResume and onPause, so the bottom toast shows only while the page is in
     * the foreground.
     */
    private var resumed = false

    // 滚动动画
    private val interpolator: Interpolator = PathInterpolator(0.2f, 0.9f, 0.1f, 1f)

    companion object FACTORY {
        private const val KEY_TYPE = "type"

        // Puts the type in the arguments bundle so createPresenter can read it back when the
        // system recreates the fragment.
        fun newInstance(type: Int): Fragment {
            val fragment = RankFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInit() {
        // Every lookup goes through rootView, so each field stays null if rootView is null.
        loadView = rootView?.findViewById(R.id.layout_load_data)
        recyclerView = rootView?.findViewById<VRecyclerView>(R.id.rv_games)?.apply {
            // When the list is pulled back to the top, the parent toolbar can expand again.
            setScrollTopExpandListener {
                notifyParentScrollTop()
            }
        }
        header = rootView?.findViewById(R.id.refresh_header)
        refreshLayout = rootView?.findViewById(R.id.scroll_layout)
        RecyclerHelper.setup(recyclerView)
        recyclerView?.isVerticalScrollBarEnabled = false
        // Unknown types fall back to the same hint text as type 1.
        when (type) {
            1 -> {
                header?.setHintText(getString(R.string.mini_rank_hot_refresh_desc))
            }
            2 -> {
                header?.setHintText(getString(R.string.mini_rank_new_refresh_desc))
            }
            4 -> {
                header?.setHintText(getString(R.string.mini_rank_top_refresh_desc))
            }
            else -> {
                header?.setHintText(getString(R.string.mini_rank_hot_refresh_desc))
            }
        }
        refreshLayout?.let {
            // Pull-to-refresh works only on API levels above N_MR1, and load-more stays off, so
            // the list always shows a single page.
            it.setEnableRefresh(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
            it.setEnableLoadMore(false)
            // A pull runs a forced load through loadLeaderboard(true).
            it.setOnRefreshListener {
                onRefreshAction()
            }
        }
    }

    private fun notifyParentScrollTop() {
        // Does nothing unless the parent fragment implements ToolbarHost.
        if (parentFragment is com.vivo.minigamecenter.page.classify.ToolbarHost) {
            (parentFragment as? com.vivo.minigamecenter.page.classify.ToolbarHost)?.expandAppBar()
        }
    }

    private fun onRefreshAction() {
        loadLeaderboard(true)
    }

    private fun showListIfEmpty() {
        // Checked before the new items are put in, so the switch animation from the load view
        // plays only when the adapter was empty, which is on the first good result after a load.
        if (adapter?.getItems().isNullOrEmpty()) {
            loadView?.switchWithAnimation(recyclerView)
        }
    }

    override fun createPresenter(): RankPresenter {
        // Falls back to type 1 when the key is missing, and context!! throws if the fragment is
        // not attached.
        type = arguments?.getInt(KEY_TYPE, 1)
        return RankPresenter(context!!, this, type, TopPreferences.isSupportPlugin())
    }

    private fun loadLeaderboard(force: Boolean) {
        // The coroutine lives in the view lifecycle scope, so it is cancelled when the view is
        // destroyed, and viewLifecycleOwner must already exist when this is called. force is false
        // on the first resume and true on refresh and retry.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter?.getLeaderBoardGame(force)
        }
    }

    override fun isReady(): Boolean {
        // Switches MainActivity to its top tab as a side effect and always returns true.
        val activity = ActivityUtils2.getActivity(context)
        if (activity is MainActivity) {
            activity.switchToTopTab()
        }
        return true
    }

    /**
     * The returned key goes to GameStartHelper.startGame as the source for a game launched from
     * this board.
     */
    private fun spanRankKey(): String {
        return when (type) {
            1 -> {
                "remenbang"
            }
            2 -> {
                "xinpinbang"
            }
            4 -> {
                "changxiaobang"
            }
            else -> {
                ""
            }
        }
    }

    override fun onRefresh() {
        // A refresh request from the host only scrolls back to the top smoothly and does not
        // reload data.
        recyclerView?.smoothScrollToTop(true)
    }

    /*
      游戏点击上报
     */
    private fun reportRankClick(model: GameItemModel, position: Int) {
        // Sends the package, gameps, adapter position and plugin flag, and adds testStrategy only
        // when the game bean has one.
        val params = HashMap<String, String?>()
        params["package"] = model.gameBean?.pkgName
        params["gameps"] = model.gameBean?.gameps
        params["position"] = position.toString()
        params["is_support_plugin"] = if (supportPlugin) "1" else "0"
        // Types other than 2 and 4 keep the type 1 event id.
        var eventId = "015|002|01|113"
        when (type) {
            1 -> {
                eventId = "015|002|01|113"
            }
            2 -> {
                eventId = "016|002|01|113"
            }
            4 -> {
                eventId = "031|002|01|113"
            }
        }
        model.gameBean?.testStrategy?.let { params["testStrategy"] = it }
        DataReportUtils.traceDelayEvent(eventId, 2, params)
    }

    fun scrollToRankPosition(rank: Int?) {
        // Ranks count from 1 and positions from 0, so rank 3 scrolls to position 2, and a null
        // rank scrolls to position 0.
        val position = if (rank != null) rank - 1 else null
        // The grid layout manager set in initData is a LinearLayoutManager subclass, so the cast
        // works, and if the list has no layout manager nothing scrolls.
        smoothScrollTo((recyclerView?.layoutManager as? LinearLayoutManager), position ?: 0, 0)
    }

    private fun smoothScrollTo(layoutManager: LinearLayoutManager?, position: Int, offset: Int) {
        val linearSmoothScroller = InterpolatedSmoothScroller(context, interpolator)
        // setOffsetPx gives the distance from the head or tail at the end of the scroll, and
        // scrollToRankPosition always passes 0.
        linearSmoothScroller.setOffsetPx(offset) //offset为在头或尾的偏移
        linearSmoothScroller.targetPosition = position
        // A new scroller is built for each call because a RecyclerView smooth scroller is meant to
        // run only once.
        layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    override fun showEmptyView() {
        // Ends any running pull-refresh and puts the load view back into its loading state.
        refreshLayout?.finishRefresh()
        loadView?.showLoading()
    }

    override fun showRankList(list: ArrayList<TypedItem>?) {
        // A null or empty list is ignored, so the list already shown stays on screen.
        if (list != null && !CollectionUtils.isEmpty(list)) {
            showListIfEmpty()
            refreshLayout?.finishRefresh()
            // Resets the load-more footer, then replaces the items and asks the exposure tracker
            // to check the new rows.
            adapter?.resetLoadMore()
            rankList = list
            adapter?.replaceItems(list)
            exposureHelper?.scheduleCheck()
        }
    }

    override fun getLayoutId(): Int = R.layout.mini_game_sub_rank_fragment_view

    override fun initData() {
        supportPlugin = TopPreferences.isSupportPlugin()
        adapter = BoardAdapter().apply {
            setEmptyEnabled(false)
        }

        // On tablets the five lambdas go in order to the phone, tablet, folded, small and default
        // styles, which gives 2, 2, 2, 1 and 1 columns. On other devices a foldable in fullscreen
        // gets 2 columns and the rest get 1.
        if (DeviceUtils.isTablet) {
            val spanCount = DeviceUtils.selectByScreenStyle(
                context,
                { spanCountPhone() },
                { spanCountTablet() },
                { spanCountFolded() },
                { spanCountSmall() },
                { spanCountDefault() }
            )
            recyclerView?.layoutManager = SuperGridLayoutManager(context, spanCount)
        } else {
            if (DeviceUtils.isFoldableFullscreen(context as? Activity)) {
                recyclerView?.layoutManager = SuperGridLayoutManager(context, 2)
            } else {
                recyclerView?.layoutManager = SuperGridLayoutManager(context, 1)
            }
        }

        loadView?.setReloadAction {
            onRetryLoad()
        }
        // recyclerView!! throws if onInit did not find the list view.
        adapter?.setLoadMoreView(LoadMoreViewHolder(recyclerView!!))
        adapter?.refreshLayouts(context)
        // 大字体场景
        if (MiniGameFontUtils.isFontLevelSupported(context, 6) ||
            DensityUtils.getDensityLevel() > DensityUtils.DensityLevel.LEVEL_3
        ) {
            adapter?.applyBigFontLayout()
        }
        // With no item animator, replaceItems on refresh redraws rows without change animations.
        recyclerView?.itemAnimator = null
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                // Follows the same device branches as the column count. The phone, tablet and
                // folded tablet styles use list offsets, the small style and foldable fullscreen
                // use grid offsets, and all other cases use only the top offset.
                if (DeviceUtils.isTablet) {
                    DeviceUtils.selectByScreenStyle(
                        context,
                        { applyListOffsets(parent, view, outRect) },
                        { applyListOffsets(parent, view, outRect) },
                        { applyListOffsets(parent, view, outRect) },
                        { applyGridOffsets(parent, view, outRect) },
                        { applyTopOffset(parent, view, outRect) },
                    )
                } else {
                    if (DeviceUtils.isFoldableFullscreen(context as? Activity)) {
                        applyGridOffsets(parent, view, outRect)
                    } else {
                        applyTopOffset(parent, view, outRect)
                    }
                }
            }
        })
        (recyclerView?.layoutManager as GridLayoutManager).setSpanSizeLookup(
            AdapterSpanSizeLookup(
                recyclerView
            ) { position: Int ->
                var spanSize = 1
                return@AdapterSpanSizeLookup spanSize
            })
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // DO NOTHING
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list cannot move further down. With 6
                // or more items at the bottom a toast shows for the board's type, but with 5 items
                // it does not.
                val canScrollDown = this@RankFragment.recyclerView?.canScrollVertically(1)!!
                if (!canScrollDown && !CollectionUtils.isEmpty(rankList) && rankList!!.size > 5 && resumed) {
                    when (type) {
                        1 -> {
                            Toast.makeText(context, context?.getString(R.string.mini_arrive_hot_board_bottom_toast), Toast.LENGTH_SHORT).show()
                        }
                        2 -> {
                            Toast.makeText(context, context?.getString(R.string.mini_arrive_new_board_bottom_toast), Toast.LENGTH_SHORT).show()
                        }
                        4 -> {
                            Toast.makeText(context, context?.getString(R.string.mini_arrive_top_board_bottom_toast), Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        adapter?.setItemClickListener(object : ItemClickListener<TypedItem> {
            override fun onItemClick(
                item: TypedItem?,
                view: View,
                position: Int,
                viewType: Int,
            ) {
                // Only GameItemModel rows react to a click. The click is reported before the game
                // is started, and then the game is added to the quick-game list.
                if (item is GameItemModel) {
                    reportRankClick(item, position)
                    GameStartHelper.startGame(
                        rootView?.context,
                        item.gameBean?.pkgName,
                        item.gameBean?.gameVersionCode,
                        item.gameBean?.screenOrient,
                        item.gameBean?.downloadUrl,
                        item.gameBean?.rpkCompressInfo,
                        item.gameBean?.rpkUrlType,
                        spanRankKey(),
                        null
                    )
                    GameStartHelper.addQuickGame(item.gameBean)
                }

            }
        })
        adapter?.setChildClickListener(object : ChildClickListener<TypedItem> {
            override fun onChildClick(
                item: TypedItem?,
                parentView: View,
                view: View,
                position: Int,
                viewType: Int,
            ) {
                // Child-view clicks follow the same report, start and quick-game path as
                // whole-item clicks.
                if (item is GameItemModel) {
                    reportRankClick(item, position)
                    GameStartHelper.startGame(
                        rootView?.context,
                        item.gameBean?.pkgName,
                        item.gameBean?.gameVersionCode,
                        item.gameBean?.screenOrient,
                        item.gameBean?.downloadUrl,
                        item.gameBean?.rpkCompressInfo,
                        item.gameBean?.rpkUrlType,
                        spanRankKey(),
                        null
                    )
                    GameStartHelper.addQuickGame(item.gameBean)
                }
            }
        })

        // The tracker key ends with the type, for example "HotBoardFragment2" for type 2, so each
        // board keeps its own exposure state.
        this.exposureHelper = ExposureReporter.getOrCreatePageTracker("HotBoardFragment$type")?.also {
            it.attachTo(recyclerView)
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing resumed stops bottom toasts while the page is hidden, before exposure is
        // checked with false.
        resumed = false
        exposureHelper?.checkExposure(false)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // On the first resume after a view is created, this records nanoTime in
        // StatsCounter.clickCount, shows the content state and starts a non-forced load.
        if (firstLoad) {
            StatsCounter.clickCount = System.nanoTime()
            loadView?.showContent()
            loadLeaderboard(false)
            firstLoad = false
        }
        val params = HashMap<String, String?>()
        params["is_support_plugin"] = if (supportPlugin) "1" else "0"
        // A page event is sent on every resume, and types other than 2 and 4 use the type 1 id.
        var eventId = "015|001|02|113"
        when (type) {
            1 -> {
                eventId = "015|001|02|113"
            }
            2 -> {
                eventId = "016|001|02|113"
            }
            4 -> {
                eventId = "031|001|02|113"
            }
        }
        DataReportUtils.traceDelayEvent(eventId, 1, params)
        exposureHelper?.checkExposure(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the tracker and clears every view reference, and firstLoad is set back so the
        // next view loads again.
        exposureHelper?.release()
        recyclerView = null
        header = null
        loadView = null
        refreshLayout = null
        adapter = null
        firstLoad = true
    }

    private fun onRetryLoad() {
        // Retrying shows the content state and then starts a forced load.
        loadView?.showContent()
        loadLeaderboard(true)
    }

    /**
     * 获取指定美学宫格间距
     */
    private fun applyGridOffsets(parent: RecyclerView, view: View?, outRect: Rect?) {
        // Only adapter positions 0 to 5 get special spacing. For example, position 2 gets 9dp on
        // top and 3dp below, and every later position gets 0 on top. view!! throws if view is
        // null.
        when (parent.getChildAdapterPosition(view!!)) {
            0 -> outRect?.top = DisplayHelper.dipToPxForContext(
                context,
                12f
            )
            1 -> {
                outRect?.top = DisplayHelper.dipToPxForContext(context, 12f)
                outRect?.bottom = DisplayHelper.dipToPxForContext(context, 2f)
            }
            2 -> {
                outRect?.top = DisplayHelper.dipToPxForContext(context, 9f)
                outRect?.bottom = DisplayHelper.dipToPxForContext(context, 3f)
            }
            3 -> {
                outRect?.top = DisplayHelper.dipToPxForContext(context, 7f)
            }
            4, 5 -> {
                outRect?.top = DisplayHelper.dipToPxForContext(context, 8f)
            }
            else -> {
                outRect?.top = DisplayHelper.dipToPxForContext(context, 0f)
            }
        }
    }

    private fun applyListOffsets(parent: RecyclerView, view: View?, outRect: Rect?) {
        when (parent.getChildAdapterPosition(view!!)) {
            0 -> {
                // The first two positions get 18dp on top when plugins are supported and 10dp when
                // they are not, and position 1 also gets 2dp below.
                if (supportPlugin) {
                    outRect?.top = DisplayHelper.dipToPxForContext(context, 18f)
                } else {
                    outRect?.top = DisplayHelper.dipToPxForContext(context, 10f)
                }
            }
            1 -> {
                if (supportPlugin) {
                    outRect?.top = DisplayHelper.dipToPxForContext(context, 18f)
                } else {
                    outRect?.top = DisplayHelper.dipToPxForContext(context, 10f)
                }
                outRect?.bottom = DisplayHelper.dipToPxForContext(context, 2f)
            }
            2 -> {
                outRect?.top = DisplayHelper.dipToPxForContext(context, 9f)
                outRect?.bottom = DisplayHelper.dipToPxForContext(context, 3f)
            }
            3 -> {
                outRect?.top = DisplayHelper.dipToPxForContext(context, 6f)
            }
            4 -> {
                outRect?.top = DisplayHelper.dipToPxForContext(context, 6f)
            }
            5 -> {
                outRect?.top = DisplayHelper.dipToPxForContext(context, 6f)
            }
            else -> {
                outRect?.top = DisplayHelper.dipToPxForContext(context, 0f)
            }
        }
    }

    private fun applyTopOffset(parent: RecyclerView, view: View?, outRect: Rect?) {
        // Only position 0 gets a 12dp top offset, and the rect is left as it is for every other
        // position.
        when (parent.getChildAdapterPosition(view!!)) {
            0 -> {
                outRect?.top = DisplayHelper.dipToPxForContext(context, 12f)
            }

        }
    }

    /**
     * These counts are passed through selectByScreenStyle to choose the grid's column count on
     * tablets.
     */
    private fun spanCountPhone() = 2

    private fun spanCountTablet() = 2

    private fun spanCountFolded() = 2

    private fun spanCountSmall() = 1

    private fun spanCountDefault() = 1

    override fun onScrollStart() {
    }

    override fun onScrollEnd() {
    }

    override fun onOverScroll(v: Float) {
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
    }

    override fun onDetachSafe() {
    }
}
