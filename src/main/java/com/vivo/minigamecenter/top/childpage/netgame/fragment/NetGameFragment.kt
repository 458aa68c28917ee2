package com.vivo.minigamecenter.top.childpage.netgame.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.state.BlankView
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import app.shared.modules.core.base.BaseMvpFragment
import app.shared.modules.core.utils.DensityUtils2
import app.shared.modules.core.utils.LayoutUtils
import app.shared.modules.core.utils.exposure.ExposureManager
import app.shared.modules.core.utils.exposure.ExposureTracker
import app.shared.modules.core.utils.exposure.callback.ExposureStateListener
import app.shared.modules.core.utils.exposure.report.DataReporter
import app.shared.modules.launch.GameDownloadHelper
import app.shared.modules.launch.page.TabPageListener
import com.vivo.minigamecenter.top.R
import app.shared.modules.top.child.netgame.NetGameItem
import app.shared.modules.top.child.netgame.adapter.NetGameAdapter
import app.shared.modules.top.child.netgame.presenter.NetGamePresenter
import app.shared.modules.top.child.netgame.presenter.NetGameView
import app.shared.modules.widgets.RecyclerScrollListener
import app.shared.modules.widgets.recycler.GridSpanLookup
import app.shared.modules.widgets.recycler.ListItem
import app.shared.modules.widgets.recycler.helper.CollectionUtils
import app.shared.modules.widgets.recycler.listener.ItemChildClickListener
import app.shared.modules.widgets.recycler.listener.OnItemClickListener
import app.shared.modules.widgets.recycler.listener.OnRetryListener
import app.shared.modules.widgets.recycler.listener.fixRecycleViewOverScroll
import app.shared.modules.widgets.utils.RecyclerViewUtils
import app.shared.modules.widgets.utils.ScrollUtils
import java.util.ArrayList
import java.util.HashMap

/**
 * sourceType picks the label (1 cosplay, 2 strategy, 3 other). It also becomes the exposure
 * tracker key suffix.
 */
class NetGameFragment(private val sourceType: Int = 1) : BaseMvpFragment<NetGamePresenter>(), NetGameView, TabPageListener, ExposureStateListener {
    private var recyclerView: RecyclerView? = null
    private var adapter: NetGameAdapter? = null
    var labelId: Int = sourceType
    /**
     * Cleared after the first selection, so switching back to this page does not reload it.
     */
    private var needLoad: Boolean = true
    /**
     * The key must match the one looked up in onDataLoaded, so both calls reach the same tracker.
     */
    private var exposureHelper: ExposureTracker? =
        ExposureManager.getTracker("NetGameFragment" + sourceType)

    override val layoutId: Int
        get() = R.layout.mini_top_fragment_net_game_view

    fun scrollToTop() {
        ScrollUtils.scrollToTop(recyclerView)
    }

    override fun initView() {
        recyclerView = mRootView.findViewById(R.id.rv_net_games)
        recyclerView?.let {
             RecyclerViewUtils.setup(it)
        }
        recyclerView.fixRecycleViewOverScroll()
        val nestedScrollLayout =
            mRootView.findViewById<NestedScrollLayout>(R.id.nested_scroll_layout)
        nestedScrollLayout?.setDynamicDisallowInterceptEnable(false)
    }

    override fun initializePresenter() : NetGamePresenter {
        return NetGamePresenter(
                context!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the tracker once the fragment is destroyed.
        exposureHelper?.release()
    }

    override fun onPageUnselected() {
        exposureHelper?.setVisible(false)
    }


    override fun onExposureResume() {
        exposureHelper?.setVisible(true)
    }

    override fun onPageSelected(isVisible: Boolean) {
        // Only the first selection shows the loading view and requests data. Later selections only
        // resume exposure tracking.
        if (needLoad) {
            adapter?.showLoading()
            presenter?.loadData(false, labelId)
            needLoad = false
        }
        exposureHelper?.setVisible(true)
    }

    override fun init() {
        adapter = NetGameAdapter()

        val itemView = adapter?.setLoadMoreEnable(true)
        itemView?.setAutoLoadEnable(true)
        recyclerView?.layoutManager = SuperGridLayoutManager(mRootView.context, LayoutUtils.getSpanCount(context))
        recyclerView?.animation = null
        recyclerView?.adapter = adapter
        (recyclerView?.layoutManager as GridLayoutManager).setSpanSizeLookup(object :
            GridSpanLookup(recyclerView, null) {
        })

        adapter?.setLoadingView(LoadingView.create(mRootView.context))
        adapter?.setEmptyView(BlankView.create(mRootView.context))
        // Needs recyclerView from initView. If it is still null, this throws.
        adapter?.setLoadMoreView(RecyclerScrollListener(recyclerView!!))

        // A retry from the error view shows loading again and requests with true, unlike the other
        // loads, which pass false.
        adapter?.setErrorView(ErrorView.create(mRootView.context) {
            adapter?.showLoading()
            presenter?.loadData(true, labelId)
        })
        adapter?.setOnLoadMoreListener(recyclerView!!, object : OnRetryListener {
            override fun onRetry() {
                presenter?.loadData(false, labelId)
            }
        })

        // Font levels above 7 switch the adapter to its large-font layout.
        if (MiniGameFontUtils.isFontLevelAbove(context, 7)) {
            adapter?.setLargeFontMode()
        }
        adapter?.showLoading()
        adapter?.setOnItemClickListener(object : OnItemClickListener<Any>() {
            override fun onItemClick(data: ListItem?, view: View, position: Int, viewType: Int) {
                onItemClicked(data, view, position, viewType)
            }

        })
        adapter?.setOnItemChildClickListener(object : ItemChildClickListener<Any>() {
             override fun onItemChildClick(data: ListItem?, parentView: View, view: View, position: Int, viewType: Int) {
                 onItemClicked(data, view, position, viewType)
             }

        })

        // Only label 1 starts loading here. Other labels wait for onPageSelected.
        if(labelId == 1){ //cospaly页默认加载一页
            presenter?.loadData(false, labelId)
        }
        exposureHelper?.attach(recyclerView)
    }

    private fun onItemClicked(data: ListItem?, view: View, position: Int, viewType: Int) {
        // Clicks on items that are not NetGameItem are ignored.
        val listItem = data as NetGameItem? ?: return
        // For example, labelId 2 gives "m_net_game_2".
        val sourceType = StringBuilder().append("m_net_game").append("_").append(labelId)
        val launcher = GameDownloadHelper
        launcher.startGame(
            context, listItem.data?.pkgName, listItem.data?.gameVersionCode,
            listItem.data?.screenOrient, listItem.data?.downloadUrl,
            listItem.data?.rpkCompressInfo, listItem.data?.rpkUrlType, sourceType.toString(), null
        )
        launcher.onGameStarted(listItem.data)
        val pkg = listItem.data?.pkgName
        reportItemClick(labelId, pkg, position)
    }

    /**
     * item 点击上报
     * @param labelId 1:cosplay;2.攻略;3.其他
     */
    fun reportItemClick(labelId: Int, gameId: String?, pos: Int) {
        val map: HashMap<String, String?> = HashMap()
        map["label_id"] = labelId.toString()
        var labelName: String? = null
        // Any label other than 1 to 3 leaves game_label null in the report.
        when(labelId){
            1-> labelName = DensityUtils2.getString(R.string.mini_top_net_game_cosplay)
            2-> labelName = (DensityUtils2.getString(R.string.mini_top_net_game_strategy))
            3-> labelName = (DensityUtils2.getString(R.string.mini_top_net_game_other))
            else -> Unit
        }
        map["game_label"] = labelName
        map["package"] = gameId
        map["position"] = pos.toString()
        DataReporter.reportEvent("019|002|01|113", 2, map)
    }

    override fun onPageReselected() {}
    /**
     * With true, the whole list is replaced by the error view with retry. Otherwise only the
     * load-more footer shows the failure.
     */
    override fun onLoadFailed(cancelLoadMore: Boolean) {
        if (cancelLoadMore) {
            adapter?.showError()
        } else {
            adapter?.loadMoreFail()
        }
    }

    override fun onDataLoaded(dataList: ArrayList<ListItem>?, hasMore: Boolean) {
        val listIsEmpty: Boolean =  CollectionUtils.isEmpty(dataList)
        // An empty or null page leaves the adapter and footer state unchanged and skips the
        // exposure check.
        if (listIsEmpty) {
            return
        }
        adapter?.addData(dataList)
        if (hasMore) { //有更多
            adapter?.loadMoreComplete()
        } else { //没有更多
            adapter?.loadMoreEnd()
        }
        // Rechecks exposure after new items are added, so rows that appear without scrolling still
        // get reported.
        val exposureTracker: ExposureTracker? =
            ExposureManager.getTracker("NetGameFragment" + sourceType)
        exposureTracker?.checkExposure()
    }

    override fun onExposurePause() {
        exposureHelper?.setVisible(false)
    }

    companion object
}
