/*
 * Shows a list of games in a grid RecyclerView, filled either page by page by GameListPresenter
 * for a module id or all at once from a game list passed in the intent. onInit finds the views and
 * calls setupRecyclerView, which builds the adapter, grid, load-more and click listeners. onDetach
 * then reads the intent extras and picks the data source; it works through adapter and headerView,
 * so it relies on onInit having run. The presenter reports back through setRefreshing and
 * appendGames, and gameListLoaded stops paging when the intent supplied the whole list. With
 * module_source_type "m_plugin_top" the page uses the plugin item type, adds a manage menu whose
 * badge follows the download count, and ignores item clicks.
 */
package com.vivo.minigamecenter.top.childpage.gamelist

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import accessibility.addLastItemFocusListener
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.core.base.BaseIntentActivity
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.NavigationBarLifecycleObserver
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.widgets.LoadView
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.state.BlankView
import app.report.DataReportUtils
import exposure.ExposureReporter
import report2.GameReport
import app.gamestart.GameStartHelper
import app.grid.AdapterSpanSizeLookup
import app.grid.TypedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.grid.layout.LayoutProvider
import app.grid.listener.ChildClickListener
import app.grid.listener.ItemClickListener
import app.grid.listener.LoadMoreListener
import app.resources.LoadMoreViewHolder
import app.exposure3.ModuleRecExposure
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.util5.WorkerThread

open class GameListActivity : BaseIntentActivity<GameListPresenter>(), GameListView {

    /**
     * Menu id returned by addMenuItem for the manage button, used to show or remove its badge;
     * stays 0 when no menu was added.
     */
    private var headerActionId = 0
    private var loadView: LoadView? = null
    var headerView: MiniHeaderView2? = null
        private set
    private var recyclerView: RecyclerView? = null
    var adapter: GameListAdapter? = null
        private set
    /**
     * Read as a String from the "module_id" extra; a null or empty value sends onDetach down the
     * intent-list path.
     */
    var moduleId: String? = null
        private set
    private var moduleSourceType: String? = null

    /**
     * 数据是否成功获取
     */
    var gameListLoaded = false
        private set

    /**
     * Starts as the list type 21 and becomes the plugin type 29 in readIntentExtras; the value is
     * passed to the presenter and to buildGameItems so items match the holder types registered in
     * GameListAdapter.
     */
    var itemViewType = ITEM_VIEW_TYPE_LIST
        private set

    override fun createPresenter(): GameListPresenter? {
        return GameListPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.mini_top_activity_game_list
    }

    /**
     * setupRecyclerView runs here so that adapter exists before onDetach fills or pages it.
     */
    override fun onInit() {
        loadView = findViewById(R.id.layout_load_data)
        headerView = findViewById(R.id.header_title)
        recyclerView = findViewById<RecyclerView>(R.id.rv_game_list)?.also {
            headerView?.bindScrollListener(it, true)
        }

        recyclerView?.let { addLastItemFocusListener(it) }
        applyStatusBarColor()
        lifecycle.addObserver(NavigationBarLifecycleObserver(false))
        setupRecyclerView()
    }

    override fun onDetach() {
        // Extras must be read first, because moduleId and itemViewType decide which branch runs
        // below.
        readIntentExtras()

        // 来源为插件时，根据下载数量更新菜单红点
        if ("m_plugin_top" == moduleSourceType) {
            // Each emitted download count updates the badge on the main thread: a positive count
            // shows it, and zero or less removes it.
            lifecycleScope.launchWhenCreated {
                GameDownloader.dbCountFlow.collect {
                    withContext(Dispatchers.Main) {
                        if (it > 0) {
                            headerView?.showBadge(headerActionId)
                        } else {
                            headerView?.removeBadge(headerActionId)
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(moduleId)) {
            presenter?.loadModuleData(moduleId!!, itemViewType, false)
            loadView?.showContent()
        } else {
            val dataList = intent.getParcelableArrayListExtra<GameBean>("game_list")
            // This local moduleId shadows the field and reads the same key as an Int, defaulting
            // to 0; it is only used for building the items.
            val moduleId = intent.getIntExtra("module_id", 0)
            adapter?.replaceItems(
                GameListPresenter.buildGameItems(
                    dataList,
                    "-1",
                    0,
                    itemViewType,
                    moduleId
                )
            )
            // Marks the list as complete, so onLoadMore only resets the footer instead of asking
            // the presenter for more pages.
            gameListLoaded = true
            ExposureReporter.getOrCreatePageTracker(TAG)?.scheduleCheck()
        }
    }

    /**
     * true shows the loading view; false is treated as a failed page load and puts the load-more
     * footer into its error state.
     */
    override fun setRefreshing(flag: Boolean) {
        if (flag) {
            loadView?.showLoading()
        } else {
            adapter?.setLoadMoreError()
        }
    }

    override fun appendGames(games: List<TypedItem>?, hasNext: Boolean) {
        // Runs before addAll, so it sees the items from earlier pages and switches the load view
        // only while the adapter is still empty, that is, on the first page.
        updateEmptyView()
        adapter?.addAll(games)
        // The last page ends paging; otherwise the footer is reset so the next scroll can load again.
        if (!hasNext) {
            adapter?.loadMoreEnd()
        } else {
            adapter?.resetLoadMore()
        }
        ExposureReporter.getOrCreatePageTracker(TAG)?.scheduleCheck()
    }

    private fun updateEmptyView() {
        val itemList = adapter?.getItemList()
        if (itemList == null || itemList.isEmpty()) {
            loadView?.switchWithAnimation(recyclerView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the adapter and layout manager from the list before the page tracker is
        // released.
        recyclerView?.adapter = null
        recyclerView?.layoutManager = null
        ExposureReporter.getOrCreatePageTracker(TAG)?.release()
    }

    override fun onPause() {
        super.onPause()
        ExposureReporter.getOrCreatePageTracker(TAG)?.checkExposure(false)
    }

    override fun onResume() {
        super.onResume()
        ExposureReporter.getOrCreatePageTracker(TAG)?.checkExposure(true)

        // Only the plugin page reports this event and refreshes the download scheduler, off the
        // main thread.
        if (itemViewType == ITEM_VIEW_TYPE_PLUGIN_APK) {
            DataReportUtils.traceDelayEvent("029|002|02|113", 1, null)
            WorkerThread.post { GameDownloader.refreshScheduler() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When getBundleSize reports more than 204800 (200 × 1024), the whole saved state is
        // dropped instead of being kept.
        if (getBundleSize(outState) > 204800L) {
            outState.clear()
        }
    }

    private fun readIntentExtras() {
        val intent = intent
        moduleId = intent.getStringExtra("module_id")
        headerView?.setTitle(intent.getStringExtra("module_name"))

        moduleSourceType = intent.getStringExtra("module_source_type")
        if ("m_plugin_top" == moduleSourceType) {
            itemViewType = ITEM_VIEW_TYPE_PLUGIN_APK
            // The callback reports the click and opens "/favor" with sourceType "0"; if headerView
            // is null the id falls back to 0.
            headerActionId = headerView?.addMenuItem(MENU_MANAGER_ID, getString(R.string.talkback_btn_manage)) {
                // 点击管理按钮：上报后跳转
                DataReportUtils.traceImmediateEvent("029|003|01|113", 2, null)
                VRouter.navigation(this, "/favor") {
                    interceptor = { intent ->
                        intent.putExtra("sourceType", "0")
                    }
                }
            } ?: 0
        }
    }

    /**
     * Open, so subclasses can replace how the list is built.
     */
    open fun setupRecyclerView() {
        adapter = GameListAdapter().apply {
            expanded = true
        }
        // When font level 7 is supported, the plugin item type gets its big-font layout. This
        // happens before any holder is created.
        if (MiniGameFontUtils.isFontLevelSupported(this, 7)) {
            adapter?.registerBigFontPluginItem()
        }

        // Reload depends on moduleId being non-null, which holds on the presenter path.
        loadView?.setReloadAction {
            loadView?.showContent()
            presenter?.loadModuleData(moduleId!!, itemViewType, true)
        }
        adapter?.enableLoadMore(true)?.setEmptyEnabled(true)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = SuperGridLayoutManager(this, getSpanCount())
        (recyclerView?.layoutManager as GridLayoutManager).spanSizeLookup = AdapterSpanSizeLookup(recyclerView, null)
        recyclerView?.itemAnimator = null

        adapter?.setErrorView(BlankView.create(this))
        adapter?.setHeaderProvider(GameListHeaderItem())
        // Both the footer and the listener require rv_game_list to exist in the layout.
        adapter?.setLoadMoreView(LoadMoreViewHolder(recyclerView!!))
        adapter?.setLoadMoreListener(
            recyclerView!!,
            object : LoadMoreListener {
                override fun onLoadMore() {
                    // 数据已一次性获取时不再请求分页数据
                    if (gameListLoaded) {
                        adapter?.resetLoadMore()
                    } else {
                        presenter?.loadModuleData(moduleId!!, itemViewType, false)
                    }
                }
            })
        adapter?.setItemClickListener(object : ItemClickListener<SingleGameItem> {
            override fun onItemClick(item: TypedItem?, view: View, position: Int, click: Int) {
                onGameItemClick(item, view, position, click)
            }
        })
        adapter?.setChildClickListener(object : ChildClickListener<SingleGameItem> {
            override fun onChildClick(
                item: TypedItem?,
                parentView: View,
                view: View,
                position: Int,
                click: Int
            ) {
                onGameItemClick(item, view, position, click)
            }
        })
        ExposureReporter.getOrCreatePageTracker(TAG)?.attachTo(this.recyclerView)
    }

    /**
     * Example: if the intent has isFromHotGames=true and font level 6 is supported, the tablet
     * span count is used, and a result of 0 becomes 1 because a grid needs at least one column. In
     * every other case SpanCountUtils decides.
     */
    private fun getSpanCount(): Int {
        val dataIntent = intent
        // 从热门游戏跳转进入且字体等级支持时，按单独规则计算列数
        return if (dataIntent != null && dataIntent.getBooleanExtra("isFromHotGames", false)
            && MiniGameFontUtils.isFontLevelSupported(this, 6)
        ) {
            val maxWidth = LayoutSizeUtils.getTabletListSpanCount(this)
            if (maxWidth == 0) 1 else maxWidth
        } else {
            SpanCountUtils.getListSpanCount(this)
        }
    }

    private fun onGameItemClick(item: TypedItem?, view: View, position: Int, click: Int) {
        // A null item or one that is not a SingleGameItem ends the click here, and plugin pages
        // never start games.
        val singleGameItem: SingleGameItem = item as SingleGameItem? ?: return
        if (itemViewType == ITEM_VIEW_TYPE_PLUGIN_APK) {
            return
        }

        val exposure = singleGameItem.itemExtra as ModuleRecExposure?
        val report = singleGameItem.itemMeta as GameReport?
        val customMap = HashMap<String, String?>()
        // Report fields are only filled when both the exposure extra and the report meta are
        // present; otherwise the event is sent with an empty map.
        if (exposure != null && report != null) {
            customMap["module_id"] = exposure.moduleId
            customMap["package"] = report.pkgName
            customMap["position"] = report.gamePos
            customMap["rec_word"] = report.recWord
            customMap["rec_open"] = exposure.recOpen
            report.charmId?.toLong()?.let { customMap["charm_id"] = it.toString() }
            report.testStrategy?.let { customMap["testStrategy"] = it }
        }
        DataReportUtils.traceDelayEvent("003|001|01|113", 2, customMap)
        // Requires a non-null pkgName and a module_source_type extra; after the launch the game is
        // also recorded through addQuickGame.
        GameStartHelper.startGame(
            this,
            singleGameItem.pkgName!!,
            singleGameItem.gameVersionCode,
            singleGameItem.screenOrient,
            singleGameItem.downloadUrl,
            singleGameItem.rpkCompressInfo,
            singleGameItem.rpkUrlType,
            moduleSourceType!!,
            null
        )
        GameStartHelper.addQuickGame(singleGameItem)
    }

    class GameListHeaderItem : LayoutProvider() {
        override fun getLayoutId(): Int {
            return R.layout.mini_top_view_game_list_header
        }
    }

    /**
     * The view type values are shared with GameListAdapter, which registers one holder per value,
     * so changing one means changing both.
     */
    companion object{
        private const val TAG = "GameListActivity"

        /**
         * 按照list展示
         */
        const val ITEM_VIEW_TYPE_LIST = 21

        const val ITEM_VIEW_TYPE_PLUGIN_APK = 29

        const val MENU_MANAGER_ID = 0x0F19
    }
}
