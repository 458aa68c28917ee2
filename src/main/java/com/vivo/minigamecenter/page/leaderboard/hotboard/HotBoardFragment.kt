/*
 * Shows a hot-games leaderboard in a vertical RecyclerView and, on pad, foldable or tablet
 * devices, also hosts a NewBoardFragment as a child fragment. The first visibility change starts
 * the presenter's load, and showGameList later fills the adapter and marks the logger ready. The
 * stored gameList then decides whether the bottom-of-list toast appears and whether the logger
 * follows visibility. Tapping an item or one of its child views reports the click and launches the
 * game. Resume, pause and scroll-to-top calls are passed on to the child fragment when the device
 * is a supported type.
 */
package com.vivo.minigamecenter.page.leaderboard.hotboard

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.page.leaderboard.newboard.NewBoardFragment
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import app.mini.center.launch.GameLauncher
import app.mini.center.core.base.BaseFragment
import app.mini.center.core.utils.DeviceUtils
import app.mini.center.core.utils.DimenUtils
import app.mini.center.core.utils.PerfTracker
import app.mini.center.core.utils.log.LogManager
import app.mini.center.core.utils.log.report.ReportManager
import app.mini.center.page.board.adapter.NewBoardAdapter
import app.mini.center.page.board.item.HotBoardItem
import app.mini.center.page.board.mvp.HotBoardContract
import app.mini.center.page.board.mvp.HotBoardPresenter
import app.mini.center.widget.ExposureHelper
import app.mini.center.widget.recycler.BoardItem
import app.mini.center.widget.recycler.listener.OnItemChildClickListener
import app.mini.center.widget.recycler.listener.OnItemClickListener
import recycler.RecyclerHelper
import app.mini.center.widget.recycler.util.ListUtils
import app.mini.center.widget.scroll.ScrollHelper

/**
 * 热门排行榜Fragment
 */
class HotBoardFragment : BaseFragment<HotBoardPresenter>(), HotBoardContract {

    companion object {
        private const val TAG = "HotBoardFragment"
    }

    /**
     * Assigned only in initViews when isSupportedState() is true and stays null otherwise, so
     * every use goes through a null-safe call.
     */
    private var newBoardFragment: NewBoardFragment? = null
    /**
     * The touch listener reads this field at touch time, but setupContent hands it to
     * newBoardFragment only if it is already set at that point.
     */
    private var operationChangedListener: OperationChangedListener? = null

    /**
     * Read only in initViews, so a position set after the views are initialised does not reach the
     * child fragment.
     */
    private var pendingPosition = 0
    private var recyclerView: RecyclerView? = null
    private var adapter: NewBoardAdapter? = null
    /**
     * Holds the last non-empty list from showGameList and stays null until one arrives, because
     * null or empty results never replace it.
     */
    private var gameList: ArrayList<BoardItem>? = null
    /**
     * Makes sure the initial load and the loading placeholder happen only on the first visibility
     * change.
     */
    private var firstLoad = true
    private val logger = LogManager.instance.getLogger(TAG)

    override fun getLayoutId(): Int {
        return R.layout.mini_game_sub_leader_board_fragment_view
    }

    /**
     * 接受传入的滚动位置值
     */
    fun setPendingPosition(position: Int) {
        pendingPosition = position
    }

    override fun createPresenter(): HotBoardPresenter {
        // context!! throws if the fragment is not attached when the presenter is created.
        return HotBoardPresenter(context!!, this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        recyclerView = contentView.findViewById(R.id.recycler_hot_board)
        val nestedScrollLayout = contentView.findViewById<NestedScrollLayout>(R.id.nested_scroll_layout)
        nestedScrollLayout?.setDynamicDisallowInterceptEnable(false)
        RecyclerHelper.setup(recyclerView)
        if (isSupportedState()) {
            val frames = childFragmentManager.fragments
            // Any fragments already in the child manager, such as ones the FragmentManager
            // restored, are reused instead of adding a second copy. The cast assumes the first one
            // is a NewBoardFragment.
            if (frames.size == 0) {
                if (newBoardFragment == null) {
                    newBoardFragment = NewBoardFragment()
                    childFragmentManager.beginTransaction().add(R.id.fragment_container, newBoardFragment!!).i()
                }
            } else {
                newBoardFragment = frames[0] as NewBoardFragment
            }
            newBoardFragment?.setScrollPosition(pendingPosition)
            requireView().findViewById<View>(R.id.fragment_container).visibility = View.VISIBLE
            // At LEVEL_4 density the list gets a 10dp end margin, and the cast requires the
            // RecyclerView's parent to be a LinearLayout.
            if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4) {
                val itemLp = recyclerView?.layoutParams as LinearLayout.LayoutParams
                itemLp.marginEnd = DimenUtils.instance.dpToPx(context!!, 10f)
            }
        } else {
            // Without the side panel, the list hides its vertical scrollbar.
            recyclerView?.isVerticalScrollBarEnabled = false
        }
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        if (isSupportedState()) {
            newBoardFragment?.onUserVisible(false)
        }
        if (firstLoad) {
            PerfTracker.instance.record(System.nanoTime())
            // The first load passes false to loadData, while the error view's retry passes true.
            adapter?.showLoading()
            presenter?.loadData(false)
            firstLoad = false
        }
        // Once items exist the logger follows the page's visibility; onPagePause sets it back to false.
        gameList?.let {
            if (!ListUtils.isEmpty(it)) {
                logger?.setVisible(isVisible)
            }
        }
    }

    override fun setupContent() {
        adapter = NewBoardAdapter()
        adapter?.enableStableIds(true)
        recyclerView?.layoutManager = SuperLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter?.setLoadingView(LoadingView.create(context!!))
        adapter?.setErrorView(ErrorView.createWithRetry(context!!) {
            adapter?.showLoading()
            presenter?.loadData(true)
        })
        adapter?.setExposureHelper(ExposureHelper(recyclerView!!))
        // The large style is turned on when either the font-level check or a density above LEVEL_3
        // qualifies.
        if (MiniGameFontUtils.checkFontLevel(context, 6) || DensityUtils.getDensityLevel() > DensityUtils.DensityLevel.LEVEL_3) {
            adapter?.enableLargeStyle()
        }
        adapter?.showLoading()
        recyclerView?.itemAnimator = null
        recyclerView?.adapter = adapter
        logger?.attach(recyclerView)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) returning false means the list is at its bottom. The
                // toast appears only when more than five items are loaded: with 6 items it shows,
                // and with 5 it does not. The check runs on every onScrolled callback.
                val canScrollVertically = this@HotBoardFragment.recyclerView?.canScrollVertically(1)
                if (!canScrollVertically!! && !ListUtils.isEmpty(gameList)) {
                    if (gameList!!.size > 5) {
                        Toast.makeText(
                            context,
                            context?.getString(R.string.mini_arrive_hot_board_bottom_toast),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        })
        adapter?.setOnItemClickListener(object : OnItemClickListener<Any> {
            override fun onItemClick(item: BoardItem?, view: View, viewType: Int, position: Int) {
                // Only HotBoardItem entries react to taps. The game is launched with the source
                // tag "m_hotboard", and the launch is then recorded with the same gameBean.
                if (item is HotBoardItem) {
                    reportGameClick(item)
                    GameLauncher.instance
                        .launch(
                            contentView.context,
                            item.gameBean?.pkgName,
                            item.gameBean?.gameVersionCode,
                            item.gameBean?.screenOrient,
                            item.gameBean?.downloadUrl,
                            item.gameBean?.getRpkCompressInfo(),
                            item.gameBean?.getRpkUrlType(),
                            "m_hotboard",
                            null
                        )
                    GameLauncher.instance.recordLaunch(item.gameBean)
                }
            }
        })
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener<Any> {
            override fun onItemChildClick(item: BoardItem?, parentView: View, view: View, viewType: Int, position: Int) {
                // Child-view taps follow the same report, launch and record steps as whole-item
                // taps.
                if (item is HotBoardItem) {
                    reportGameClick(item)
                    GameLauncher.instance.launch(
                            contentView.context,
                            item.gameBean?.pkgName,
                            item.gameBean?.gameVersionCode,
                            item.gameBean?.screenOrient,
                            item.gameBean?.downloadUrl,
                            item.gameBean?.getRpkCompressInfo(),
                            item.gameBean?.getRpkUrlType(),
                            "m_hotboard",
                            null
                        )
                    GameLauncher.instance.recordLaunch(item.gameBean)
                }
            }
        })
        if (DeviceUtils.instance.isPad(activity)) {
            // Every touch on the list notifies the listener with 0. Returning false lets the
            // RecyclerView still handle the touch itself.
            recyclerView?.setOnTouchListener(View.OnTouchListener { _: View?, _: MotionEvent? ->
                if (operationChangedListener != null) {
                    operationChangedListener!!.onOperationChanged(0)
                }
                false
            })
            if (operationChangedListener != null) {
                newBoardFragment?.setOperationChangedListener(operationChangedListener!!)
            }
        }
    }

    private fun reportGameClick(item: HotBoardItem) {
        // Sends the package name, which is null when gameBean is null, under a fixed event id.
        val map: MutableMap<String, String?> = HashMap()
        map.put("package", item.gameBean?.pkgName)
        ReportManager.instance.report("015|002|01|113", 2, map)
    }

    interface OperationChangedListener {
        fun onOperationChanged(from: Int)
    }

    fun setOperationChangedListener(operationChangedListener: OperationChangedListener) {
        this.operationChangedListener = operationChangedListener
    }

    /**
     * The same check decides whether the child fragment is created in initViews and whether the
     * lifecycle calls below are forwarded to it.
     */
    private fun isSupportedState(): Boolean {
        return (DeviceUtils.instance.isPad(activity) || DeviceUtils.instance.isFoldable(activity)
                || DeviceUtils.instance.isTablet(activity))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the logger that was attached to the RecyclerView in setupContent.
        logger?.stop()
    }

    override fun onRefresh() {
        adapter?.refresh()
    }

    override fun scrollToTop() {
        // Scrolls this list to the top first, then the child's list, when one exists.
        recyclerView?.let { ScrollHelper.scrollToPosition(it) }
        newBoardFragment?.scrollToTop()
    }

    override fun showGameList(boardItems: ArrayList<BoardItem>?) {
        // A null or empty result leaves the current content and gameList untouched. Otherwise the
        // adapter is cleared before the new data is set.
        if (boardItems != null && !ListUtils.isEmpty(boardItems)) {
            adapter?.clearData()
            gameList = boardItems
            adapter?.setData(boardItems)
            logger?.markDataReady()
        }
    }

    fun getNewBoardFragment(): NewBoardFragment? {
        return newBoardFragment
    }

    /**
     * Returns null when no child fragment exists, for example on phones.
     */
    fun getNewBoardScrollPosition(): Int? {
        return newBoardFragment?.getScrollPosition()
    }

    override fun onPageResume() {
        if (isSupportedState()) {
            newBoardFragment?.resumePage()
        }
    }

    override fun onPagePause() {
        if (isSupportedState()) {
            newBoardFragment?.pausePage()
        }
        // The logger is hidden on every pause, even when the list is still empty.
        logger?.setVisible(false)
    }
}
