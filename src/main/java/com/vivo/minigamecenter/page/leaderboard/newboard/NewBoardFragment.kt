/*
 * Shows a list of new-board game items in a RecyclerView. initViews finds the list and sets its
 * margin and scrollbar, and then setupViews builds the adapter with its loading, error and
 * no-network views. The first onUserVisible call asks the presenter to load data. The presenter
 * returns results through showData, which fills the adapter, keeps the list in dataList and may
 * post a scroll back to scrollPosition. Item and child clicks report the package and start the
 * game, while scroll listeners track lastVisibleItem and show a toast at the bottom of the list.
 */
package com.vivo.minigamecenter.page.leaderboard.newboard

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.base.BaseFragment
import com.vivo.minigamecenter.common.utils.DeviceUtils
import com.vivo.minigamecenter.common.utils.DimenUtils
import com.vivo.minigamecenter.common.utils.PerfTracker
import com.vivo.minigamecenter.common.utils.report.DataReporter
import com.vivo.minigamecenter.common.utils.report.LogFactory
import com.vivo.minigamecenter.common.utils.report.Logger
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.launch.GameJumpReporter
import com.vivo.minigamecenter.page.leaderboard.adapter.NewBoardAdapter
import com.vivo.minigamecenter.page.leaderboard.data.SingleNewOtherItem
import com.vivo.minigamecenter.page.leaderboard.hotboard.HotBoardFragment
import com.vivo.minigamecenter.page.leaderboard.presenter.NewBoardContract
import com.vivo.minigamecenter.page.leaderboard.presenter.NewBoardPresenter
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.view.NoNetView
import com.vivo.minigamecenter.view.recycler.BaseItem
import com.vivo.minigamecenter.view.recycler.listener.OnChildClickListener
import com.vivo.minigamecenter.view.recycler.listener.OnItemClickListener
import com.vivo.minigamecenter.view.recycler.listener.disableOverScroll
import com.vivo.minigamecenter.view.recycler.util.ListUtils
import com.vivo.minigamecenter.view.scroll.ScrollHelper
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import java.util.ArrayList
import java.util.HashMap

class NewBoardFragment : BaseFragment<NewBoardPresenter>(), NewBoardContract {
    companion object


    /**
     * Target position for the scroll restore after data loads; set through setScrollPosition and
     * used only when it is zero or more.
     */
    private var scrollPosition = 0
    /**
     * Receives onOperationChanged(1) on every touch of the list, but only when setupViews
     * installed the touch listener.
     */
    private var boardListener: HotBoardFragment.OperationChangedListener? = null
    /**
     * Written by the second scroll listener while the adapter has items, and read through
     * getLastVisibleItem.
     */
    private var lastVisibleItem: Int = 0
    private var recyclerView: RecyclerView? = null
    private var adapter: NewBoardAdapter? = null
    /**
     * Last non-empty list given to showData; stays null until then, and is checked by the
     * bottom-toast listener and by onUserVisible.
     */
    private var dataList: ArrayList<BaseItem>? = null
    /**
     * Cleared by the first onUserVisible call, so the initial load is requested once per fragment
     * instance.
     */
    private var firstLoad = true
    private val logger: Logger? = LogFactory.create("NewBoardFragment")

    override fun onEmpty() {
    }

    override fun onRefresh() {
        // Refresh switches the adapter to its error state; the error view's retry callback then
        // shows loading again and calls loadData(true).
        adapter?.showError()
    }

    override fun scrollToTop() {
        recyclerView?.let { ScrollHelper.scrollToTop(it) }
    }

   override fun showData(list: ArrayList<BaseItem>?) {
       // A null or empty list is ignored, so the adapter keeps whatever it showed before: loading,
       // error or older data.
       if (list != null && !ListUtils.isEmpty(list)) {
           adapter?.reset()
           dataList = list
           adapter?.setData(list)
           // Restore the previous scroll position once the list is laid out
           if (DeviceUtils.needRestoreScroll() && scrollPosition >= 0) {
               // Posting runs the scroll after the pending layout pass, and scrollPosition is read
               // when the Runnable runs, not when it is posted.
               recyclerView?.post(Runnable {
                   recyclerView?.h1(scrollPosition)
               })
           }
           logger?.refresh()
       }
    }

    override fun setupViews() {
        adapter = NewBoardAdapter().apply { setPreloadEnabled(true) }
        recyclerView?.layoutManager = SuperLinearLayoutManager(context)
        // setupViews must run while the fragment is attached, because context!! throws otherwise;
        // the recyclerView!! below likewise needs initViews to have run first.
        adapter?.setLoadingView(LoadingView.create(context!!))
        adapter?.setErrorView(ErrorView.create(context!!) {
            adapter?.showLoading()
            presenter?.loadData(true)
        })
        adapter?.setNoNetView(NoNetView(recyclerView!!))
        // Enum compareTo uses declaration order, so any density level declared after LEVEL_3
        // selects the large layout, as does the large-font check with 6.
        if (MiniGameFontUtils.isLargeFont(context, 6) || DensityUtils.getDensityLevel().compareTo(DensityUtils.DensityLevel.LEVEL_3) > 0) {
            adapter?.adaptLargeDisplay()
        }
        adapter?.showLoading()
        recyclerView?.adapter = adapter
        // Without an item animator, changes from setData appear at once, with no change
        // animations.
        recyclerView?.itemAnimator = null
        logger?.attachView(recyclerView)
           recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
               override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                   super.onScrolled(recyclerView, dx, dy)
                   // canScrollVertically(1) is false once the list cannot move further down, which
                   // means it is at its bottom.
                   val bottom = this@NewBoardFragment.recyclerView?.canScrollVertically(1)!!
                   // The toast needs more than five items, so a short list that fits on screen
                   // never shows it; it appears on each scroll event at the bottom while the
                   // current tab is 2.
                   if (!bottom && !ListUtils.isEmpty(dataList) && dataList!!.size > 5) {
                       when (MainActivity.getCurrentTab()) {
                           2 -> {
                               Toast.makeText(context, context?.getString(R.string.mini_arrive_new_board_bottom_toast), Toast.LENGTH_SHORT).show()
                           }
                       }
                   }
               }
           })
        val clickListener: OnItemClickListener<Any> = object : OnItemClickListener<Any>() {
            override fun onItemClick(data: BaseItem?, parentView: View, view: View, parentPosition: Int, childPosition: Int) {
                // The cast expects every clicked item to be a SingleNewOtherItem; any other
                // BaseItem throws ClassCastException.
                val item = data as SingleNewOtherItem
                reportItemClick(item)
                // If the bean is null, every bean field is passed as null; the source tag is the
                // fixed string m_newboard.
                GameJumpReporter.startGame(rootView.context, item.bean?.pkgName, item.bean?.gameVersionCode, item.bean?.screenOrient, item.bean?.downloadUrl, item.bean?.rpkCompressInfo, item.bean?.rpkUrlType, "m_newboard", null)
                GameJumpReporter.recordLaunch(item.bean)
            }
        }
        adapter?.setOnItemClickListener(clickListener)
        val childClickListener = object : OnChildClickListener<Any>() {
            // Child-view clicks follow the same report-then-launch path as whole-item clicks.
            override fun onChildClick(data: BaseItem?, view: View, parentPosition: Int, childPosition: Int) {
                val item = data as SingleNewOtherItem
                reportItemClick(item)
                GameJumpReporter.startGame(rootView.context, item.bean?.pkgName, item.bean?.gameVersionCode, item.bean?.screenOrient, item.bean?.downloadUrl, item.bean?.rpkCompressInfo, item.bean?.rpkUrlType, "m_newboard", null)
                GameJumpReporter.recordLaunch(item.bean)
            }
        }
        adapter?.setOnChildClickListener(childClickListener)
        if (DeviceUtils.needTouchNotify(context)) {
            recyclerView?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                   boardListener?.onOperationChanged(1)
                   // Returning false leaves the event unconsumed, so scrolling and clicks still
                   // work normally.
                   return false
                }
            })
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Skips the update while the adapter is empty, so lastVisibleItem keeps its
                // previous value.
                if (this@NewBoardFragment.recyclerView?.adapter?.itemCount!! > 0) {
                    lastVisibleItem = (this@NewBoardFragment.recyclerView?.layoutManager as LinearLayoutManager).a2()
                }
            }
        })
    }

    private fun reportItemClick(item: SingleNewOtherItem) {
        val repoPoint = HashMap<String, String?>()
        // Only the package name is sent, and it is null when the item has no bean.
        repoPoint["package"] = item.bean?.pkgName
        DataReporter.reportClick("016|002|01|113", 2, repoPoint)
    }

    override fun getLayoutId(): Int {
        return R.layout.mini_new_board_fragment_view
    }

    override fun initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_new_leader_board)
        val scrollLayout = rootView.findViewById<NestedScrollLayout>(R.id.nested_scroll_layout)
        scrollLayout?.setDynamicDisallowInterceptEnable(false)
        recyclerView.disableOverScroll()
        // On pads and foldables the scrollbar stays on, and at LEVEL_4 the list gets a 10dp start
        // margin; that cast needs a LinearLayout parent. Other devices hide the vertical
        // scrollbar.
        if (DeviceUtils.isPad(x0()) || DeviceUtils.isFoldable(x0())) {
            if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4) {
                (recyclerView?.layoutParams as LinearLayout.LayoutParams).marginStart = DimenUtils.dp2px(context!!, 10f)
            }
        } else {
            recyclerView?.isVerticalScrollBarEnabled = false
        }
    }

    /**
     * The visible argument is not read: the first call loads data regardless, and every call after
     * data exists reports exposure and turns logging on.
     */
    override fun onUserVisible(visible: Boolean) {
        // Data is loaded lazily the first time the page becomes visible
        if (firstLoad) {
            PerfTracker.recordStartTime(System.nanoTime())
            adapter?.showLoading()
            // The first load passes false, while the error view's retry passes true.
            presenter?.loadData(false)
            firstLoad = false
        }
        if (dataList != null && !ListUtils.isEmpty(dataList)) {
            DataReporter.reportExposure("016|001|02|113", 1, null)
            logger?.setVisible(true)
        }
    }

    override fun Q1() {
        super.Q1()
        // The logger is flushed after the superclass version has run.
        logger?.flush()
    }

    override fun createPresenter(): NewBoardPresenter? {
        return NewBoardPresenter(context, this)
    }

    /**
     * Turns the logger's visibility off, as the counterpart to onUserVisible, without flushing it.
     */
    override fun stopLogging() {
        logger?.setVisible(false)
    }

    /**
     * Returns 0 until a scroll happens while the adapter has items.
     */
    fun getLastVisibleItem() = lastVisibleItem

    /**
     * Takes effect at the next showData call; a negative value turns the restore off.
     */
    fun setScrollPosition(position: Int) {
        scrollPosition = position
    }

    fun setOperationChangedListener(listener: HotBoardFragment.OperationChangedListener) {
        boardListener = listener
    }
}
