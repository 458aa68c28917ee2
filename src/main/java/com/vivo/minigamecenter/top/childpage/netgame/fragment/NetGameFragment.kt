/*
 * Shows a paged grid of net games for one label and reports clicks and item exposure. onInit
 * builds the adapter and grid, and wires the loading, empty, error and load-more views to the
 * presenter's loadData. Results come back through onDataLoaded and onLoadFailed. The page tracker
 * is attached to the list in onInit, rechecked by the page-selection and exposure hooks, and
 * released in onDestroy.
 */
package com.vivo.minigamecenter.top.childpage.netgame.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.state.BlankView
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView2
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import com.vivo.minigamecenter.core.base.BaseMVPFragment
import core.ResourceHelper
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import exposure.ExposureReporter
import exposure.ListExposureTracker
import app.report.DataReportUtils
import app.gamestart.GameStartHelper
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.top.childpage.gamelist.GameListAdapter
import com.vivo.minigamecenter.top.childpage.netgame.NetGamePresenter
import com.vivo.minigamecenter.top.childpage.netgame.NetGameView
import app.resources.LoadMoreViewHolder
import app.grid.AdapterSpanSizeLookup
import app.grid.TypedItem
import app.ui2.ListUtils
import app.grid.listener.ChildClickListener
import app.grid.listener.ItemClickListener
import app.grid.listener.LoadMoreListener
import accessibility.ScrollHelper
import accessibility.addLastItemFocusListener
import java.util.ArrayList
import java.util.HashMap

class NetGameFragment(private val sourceType: Int = 1) : BaseMVPFragment<NetGamePresenter>(), NetGameView {
    private var recyclerView: RecyclerView? = null
    private var adapter: GameListAdapter? = null
    /**
     * Starts equal to sourceType and is sent with every load and click report. The tracker key is
     * built from sourceType, so reassigning this does not change the key.
     */
    var labelId: Int = sourceType
    /**
     * Set to false by the first onPageSelected, so later selections only recheck exposure and do
     * not start another load.
     */
    private var needLoad: Boolean = true
    /**
     * Looked up by key, so any call with the same "NetGameFragment" plus sourceType key gets this
     * same tracker.
     */
    private var exposureHelper: ListExposureTracker? =
        ExposureReporter.getOrCreatePageTracker("NetGameFragment" + sourceType)

    override fun getLayoutId(): Int = R.layout.mini_top_fragment_net_game_view

    fun scrollToTop() {
        ScrollHelper.scrollToPosition(recyclerView)
    }

    /**
     * Needs rootView to be inflated. onInit calls this first so recyclerView exists before the
     * layout manager and adapter are set on it.
     */
    fun initView() {
        recyclerView = rootView.findViewById(R.id.rv_net_games)
        recyclerView?.let {
             addLastItemFocusListener(it)
        }
        recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
        val nestedScrollLayout =
            rootView.findViewById<NestedScrollLayout>(R.id.nested_scroll_layout)
        nestedScrollLayout?.setDynamicDisallowInterceptEnable(false)
    }

    override fun createPresenter() : NetGamePresenter {
        // Throws if the fragment is not attached to a context when the presenter is created.
        return NetGamePresenter(
                context!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        exposureHelper?.release()
    }

    fun onPageUnselected() {
        exposureHelper?.checkExposure(false)
    }


    fun onExposureResume() {
        exposureHelper?.checkExposure(true)
    }

    /**
     * The first call shows the loading view and requests a page. Every call, including the first,
     * then rechecks exposure as visible.
     */
    fun onPageSelected(isVisible: Boolean) {
        if (needLoad) {
            adapter?.showLoading()
            presenter?.loadData(false, labelId)
            needLoad = false
        }
        exposureHelper?.checkExposure(true)
    }

    override fun onInit() {
        initView()
        adapter = GameListAdapter()

        // enableLoadMore returns the footer view. Auto-load lets the footer trigger the
        // LoadMoreListener below without a tap.
        val itemView = adapter?.enableLoadMore(true)
        itemView?.setAutoLoadMore(true)
        // The column count comes from SpanCountUtils for the current context. The cast two lines
        // down needs recyclerView to have been found, or it throws.
        recyclerView?.layoutManager = SuperGridLayoutManager(rootView.context, SpanCountUtils.getListSpanCount(context))
        recyclerView?.animation = null
        recyclerView?.adapter = adapter
        (recyclerView?.layoutManager as GridLayoutManager).setSpanSizeLookup(object :
            AdapterSpanSizeLookup(recyclerView, null) {
        })

        adapter?.setLoadingView(LoadingView2.create(rootView.context))
        adapter?.setEmptyView(BlankView.create(rootView.context))
        adapter?.setLoadMoreView(LoadMoreViewHolder(recyclerView!!))

        // Retrying from the error view passes true to loadData. A normal paging request passes
        // false.
        adapter?.setErrorView(ErrorView.create(rootView.context) {
            adapter?.showLoading()
            presenter?.loadData(true, labelId)
        })
        adapter?.setLoadMoreListener(recyclerView!!, object : LoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadData(false, labelId)
            }
        })

        // Registers the big-font item type only when the system supports font level 7.
        if (MiniGameFontUtils.isFontLevelSupported(context, 7)) {
            adapter?.registerBigFontPluginItem()
        }
        adapter?.showLoading()
        adapter?.setItemClickListener(object : ItemClickListener<TypedItem> {
            override fun onItemClick(data: TypedItem?, view: View, position: Int, viewType: Int) {
                onItemClicked(data, view, position, viewType)
            }

        })
        adapter?.setChildClickListener(object : ChildClickListener<TypedItem> {
             override fun onChildClick(data: TypedItem?, parentView: View, view: View, position: Int, viewType: Int) {
                 onItemClicked(data, view, position, viewType)
             }

        })

        // Other labels wait for onPageSelected before loading.
        if(labelId == 1){ //cospaly页默认加载一页
            presenter?.loadData(false, labelId)
        }
        exposureHelper?.attachTo(recyclerView)
    }

    /**
     * Builds a source tag from labelId, for example labelId 2 gives "m_net_game_2". It then starts
     * the game, adds it to quick games and reports the click.
     */
    private fun onItemClicked(data: TypedItem?, view: View, position: Int, viewType: Int) {
        // Clicks on items that are not SingleGameItem are ignored.
        val listItem = data as? SingleGameItem ?: return
        val sourceType = StringBuilder().append("m_net_game").append("_").append(labelId)
        val launcher = GameStartHelper
        launcher.startGame(
            context, listItem.pkgName, listItem.gameVersionCode,
            listItem.screenOrient, listItem.downloadUrl,
            listItem.rpkCompressInfo, listItem.rpkUrlType, sourceType.toString(), null
        )
        launcher.addQuickGame(listItem)
        val pkg = listItem.pkgName
        reportItemClick(labelId, pkg, position)
    }

    /**
     * item 点击上报
     * @param labelId 1:cosplay;2.攻略;3.其他
     */
    fun reportItemClick(labelId: Int, gameId: String?, pos: Int) {
        // Only labels 1 to 3 get a name. Any other label stores a null "game_label" in the map.
        val map: HashMap<String, String?> = HashMap()
        map["label_id"] = labelId.toString()
        var labelName: String? = null
        when(labelId){
            1-> labelName = ResourceHelper.getString(R.string.mini_top_net_game_cosplay)
            2-> labelName = (ResourceHelper.getString(R.string.mini_top_net_game_strategy))
            3-> labelName = (ResourceHelper.getString(R.string.mini_top_net_game_other))
            else -> Unit
        }
        map["game_label"] = labelName
        map["package"] = gameId
        map["position"] = pos.toString()
        DataReportUtils.traceDelayEvent("019|002|01|113", 2, map)
    }

    fun onPageReselected() {}
    /**
     * When true, the whole list is replaced by the retry error view. When false, only the
     * load-more footer shows an error.
     */
    override fun onLoadFailed(cancelLoadMore: Boolean) {
        if (cancelLoadMore) {
            adapter?.showErrorView()
        } else {
            adapter?.setLoadMoreError()
        }
    }

    override fun onDataLoaded(dataList: ArrayList<TypedItem>?, hasMore: Boolean) {
        // A null or empty result returns here, leaving the adapter's loading and load-more state
        // as it was.
        val listIsEmpty: Boolean =  ListUtils.isNullOrEmpty(dataList)
        if (listIsEmpty) {
            return
        }
        adapter?.addAll(dataList)
        // resetLoadMore lets the footer ask for another page. loadMoreEnd stops further onLoadMore
        // calls.
        if (hasMore) { //有更多
            adapter?.resetLoadMore()
        } else { //没有更多
            adapter?.loadMoreEnd()
        }
        // Uses the same key as exposureHelper, so this schedules a check on the same tracker for
        // the newly added rows.
        val exposureTracker: ListExposureTracker? =
            ExposureReporter.getOrCreatePageTracker("NetGameFragment" + sourceType)
        exposureTracker?.scheduleCheck()
    }

    /**
     * Does the same as onPageUnselected: marks the list as not visible for exposure.
     */
    fun onExposurePause() {
        exposureHelper?.checkExposure(false)
    }

    companion object
}
