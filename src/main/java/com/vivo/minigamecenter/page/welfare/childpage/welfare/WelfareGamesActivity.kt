/*
 * Shows a paged list of games that carry welfare activities, split into a recently played section
 * and an other games section, and lets the user open a detail dialog for a game or launch it
 * directly. onCreate wires the adapter, the click handlers and the view model observers, then asks
 * the view model for the first page. Each page comes back through welfareGamesLiveData and is
 * turned into list items by buildItemList. buildItemList keeps state across pages in the section
 * header flags and listItemCount, so pages must reach it in arrival order. An exposure tracker
 * found by tagName is bound to the list, refreshed after each page, switched with the foreground
 * state and released on destroy.
 */
package com.vivo.minigamecenter.page.welfare.childpage.welfare

import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseActivity
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.welfare.childpage.welfare.bean.GameActivityBean
import com.vivo.minigamecenter.page.welfare.childpage.welfare.bean.WelfareGamesBean
import com.vivo.minigamecenter.page.welfare.childpage.welfare.viewmodel.WelfareGamesViewModel
import com.vivo.minigamecenter.widget.WelfareActivityDetailDialog
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.minigamecenter.widgets.state.BlankView
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView
import common.module.lib.dialog.ErrorDialog
import common.module.lib.launch.GameDownloadHelper
import common.module.lib.launch.net.util.ConnectivityUtils
import common.module.lib.page.welfare.detail.ActivityDetailItem
import common.module.lib.page.welfare.games.list.adapter.WelfareGamesAdapter
import common.module.lib.page.welfare.games.list.decoration.WelfareItemDecoration
import common.module.lib.page.welfare.games.list.item.SectionHeaderItem
import common.module.lib.page.welfare.games.list.item.WelfareGameItem
import common.module.lib.page.welfare.track.WelfareTracker
import common.module.lib.recycler.RecyclerScrollListener
import common.module.lib.recycler.item.ListItem
import common.module.lib.recycler.item.listener.OnRetryListener
import common.module.lib.report.exposure.tracker.ExposureTrackerManager

class WelfareGamesActivity : BaseActivity() {

    private var headerView: MiniHeaderView2? = null
    private var recyclerView: RecyclerView? = null

    private val viewModel: WelfareGamesViewModel by viewModels()

    /**
     * Most recently created detail dialog; the detail observer fills whichever dialog is stored
     * here when the result arrives.
     */
    private var detailDialog: WelfareActivityDetailDialog? = null

    /**
     * Each section title is added at most once over all pages, so recent games on later pages are
     * appended without another header.
     */
    private var hasShownRecentTitle = false
    private var hasShownOtherTitle = false

    /**
     * Running count of games from all pages built so far, headers not included; it is the starting
     * position for the next page's items.
     */
    private var listItemCount = 0

    /**
     * Time of the last accepted detail tap; it starts at 0, so the first tap always passes the 200
     * ms check.
     */
    private var lastClickTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mini_activity_welfare_games)
        initView()

        // Paging state is reset because the view model from viewModels() can outlive this activity
        // across recreation, so the page index goes back to 1 and pkgNames is cleared before the
        // first load.
        hasShownRecentTitle = false
        hasShownOtherTitle = false

        viewModel.pageIndex = 1
        viewModel.pkgNames.clear()
        val welfareAdapter = WelfareGamesAdapter()
        headerView = findViewById<MiniHeaderView2?>(R.id.header_title)?.also {
            it.title = it.context.getString(R.string.mini_game_welfare_game_list_title)
        }
        recyclerView = findViewById<RecyclerView?>(R.id.rv_game_list)?.apply {
            headerView?.attachRecyclerView(this, true)
            layoutManager = SuperLinearLayoutManager(this@WelfareGamesActivity)
            addItemDecoration(WelfareItemDecoration(this@WelfareGamesActivity))
            adapter = welfareAdapter
        }

        welfareAdapter.run {
            setRefreshEnabled(true)
            setLoadMoreEnabled(true)
            setBlankView(BlankView.create(this@WelfareGamesActivity))
            setLoadingView(LoadingView.create(this@WelfareGamesActivity))
            showLoading()
            setErrorView(ErrorView.create(this@WelfareGamesActivity) {
                showLoading()
                viewModel.loadWelfareGameUi()
            })
            (recyclerView ?: return).apply {
                addScrollListener(RecyclerScrollListener(this))
                setOnRetryListener(this, object : OnRetryListener {
                    override fun onRetry() {
                        viewModel.loadWelfareGameUi()
                    }
                })
                // Only WelfareGameItem rows react, because the safe cast drops every other item
                // type, such as section headers.
                setOnItemChildClickListener { data, _, view, _, _ ->
                    (data as? WelfareGameItem)?.let { item ->
                        when (view.id) {
                            R.id.item_root, R.id.tv_go_detail -> {
                                // Ignore repeated taps within 200 ms
                                val current = System.currentTimeMillis()
                                if (current - lastClickTime > 200) {
                                    lastClickTime = current
                                    kotlin.run {
                                        // The dialog's callback launches the same game, and the
                                        // detail request below fills this dialog later through
                                        // gameWelfareDetailLiveData.
                                        detailDialog =
                                            WelfareActivityDetailDialog(
                                                this@WelfareGamesActivity,
                                                item.bean?.pkgName,
                                                "1",
                                                item.bean?.gameName
                                            ) {
                                                launchGame(item)
                                            }
                                        viewModel.loadGameWelfareDetail(item.bean?.pkgName)
                                        WelfareTracker.report(
                                            "1",
                                            item.icon,
                                            item.bean?.pkgName,
                                            "00273|113",
                                            item.position.toString()
                                        )
                                    }
                                }
                            }

                            // Direct launch path; unlike the detail path, it is not throttled by
                            // lastClickTime.
                            R.id.tv_fast_open -> {
                                launchGame(item)
                                WelfareTracker.report(
                                    "0",
                                    item.icon,
                                    item.bean?.pkgName,
                                    "00273|113",
                                    item.position.toString()
                                )
                            }
                        }
                    }
                }
                // Initial load; retries from the error view and the retry listener go through the
                // same loadWelfareGameUi call.
                viewModel.loadWelfareGameUi()
            }

            // Null or empty messages are ignored, so only a real error message shows a toast and
            // ends the refresh indicator.
            viewModel.errorLiveData.observe(this@WelfareGamesActivity) {
                if (!it.isNullOrEmpty()) {
                    Toast.makeText(this@WelfareGamesActivity, it, Toast.LENGTH_SHORT).show()
                    finishRefresh()
                }
            }

            viewModel.welfareGamesLiveData.observe(this@WelfareGamesActivity) {
                it?.let { welfareGamesBean ->
                    setData(buildItemList(welfareGamesBean))
                    // A hasNext of null counts the same as false and shows the no-more footer.
                    if (welfareGamesBean.hasNext == true) showLoadMore() else showNoMore()
                    ExposureTrackerManager
                        .getTracker(tagName)
                        ?.apply {
                            refresh()
                        }
                }
            }

            viewModel.gameWelfareDetailLiveData.observe(this@WelfareGamesActivity) {
                // A null detail or one with no ticket activities gives an empty list, which is
                // still passed to the dialog.
                val list = ArrayList<ListItem>()
                it?.ticketActivities?.forEach { ticketActivity ->
                    list.add(ActivityDetailItem(ticketActivity))
                }
                detailDialog?.showActivityList(list)
                detailDialog?.reportExposure()
            }

            viewModel.refreshLiveData.observe(this@WelfareGamesActivity) {
                finishRefresh()
            }

            viewModel.loadMoreLiveData.observe(this@WelfareGamesActivity) {
                finishLoadMore()
            }

            // Binding here pairs with refresh after each page, setForeground in onResume and
            // onPause, and release in onDestroy, all looked up by the same tagName.
            ExposureTrackerManager.getTracker(tagName)?.apply {
                recyclerView?.let { bind(it) }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        ExposureTrackerManager.getTracker(tagName)?.release()
    }

    private fun launchGame(item: WelfareGameItem) {
        // When offline, an ErrorDialog is constructed and the method returns before openGame, so
        // no game is opened.
        if (!ConnectivityUtils.isConnected(this)) {
            ErrorDialog(this)
            return
        }
        // Every game field comes from the item's bean and may be null; the source tag passed here
        // is fixed.
        GameDownloadHelper.openGame(
            this,
            item.bean?.pkgName,
            item.bean?.gameVersionCode,
            item.bean?.screenOrient,
            item.bean?.downloadUrl,
            item.bean?.rpkCompressInfo,
            item.bean?.rpkUrlType,
            "ticketActivity",
            null
        )
    }

    /**
     * A multi-window change throws away the current view model and rebuilds the whole screen.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // Clearing the store before recreate drops the current view model, so the recreated
        // activity gets a new one and reloads from the first page.
        viewModelStore.clear()
        recreate()
    }

    /**
     * Splits one page into recent and other games and maps each game to a WelfareGameItem with a
     * position counted over all pages. For example, with listItemCount 10, two recent games and
     * one other game, the positions are 10 and 11 for the recent games and 12 for the other game,
     * and listItemCount then becomes 13.
     */
    private fun buildItemList(welfareGamesBean: WelfareGamesBean): ArrayList<ListItem> {
        val result = ArrayList<ListItem>()
        val welfareGameBeanList = welfareGamesBean.gameActivities ?: ArrayList()
        var recentPlayGameList = ArrayList<GameActivityBean>()
        var otherPlayGameList = ArrayList<GameActivityBean>()
        // Games are split by isRecentPlayGame only when both flags are true; if recent is true and
        // other is false, all games are recent; every other case, including null flags, puts all
        // games in the other section.
        if (welfareGamesBean.hasRecentPlayGame == true && welfareGamesBean.hasOtherGame == true) {
            welfareGameBeanList.forEach {
                if (it.isRecentPlayGame == true) {
                    recentPlayGameList.add(it)
                } else {
                    otherPlayGameList.add(it)
                }
            }
        } else if (welfareGamesBean.hasRecentPlayGame == true && welfareGamesBean.hasOtherGame == false) {
            recentPlayGameList = ArrayList(welfareGameBeanList)
        } else {
            otherPlayGameList = ArrayList(welfareGameBeanList)
        }

        // An empty section adds neither a header nor items, and it leaves its header flag unset
        // for a later page.
        if (recentPlayGameList.isNotEmpty()) {
            if (!hasShownRecentTitle) {
                result.add(SectionHeaderItem(getString(R.string.mini_game_welfare_game_recent_play_title)))
                hasShownRecentTitle = true
            }
            // Positions continue from the items of earlier pages
            result.addAll(recentPlayGameList.mapIndexed { index, gameActivityBean ->
                WelfareGameItem(
                    gameActivityBean.icon,
                    gameActivityBean.loginTicketDesc,
                    gameActivityBean.consumeRebateDesc,
                    GameBean().apply {
                        // Nullable numeric fields fall back to 0, so GameBean always gets a
                        // non-null value for them.
                        id = gameActivityBean.id
                        pkgName = gameActivityBean.pkgName
                        gameName = gameActivityBean.gameName
                        gameVersionCode = gameActivityBean.gameVersionCode
                        screenOrient = gameActivityBean.screenOrient ?: 0
                        gameType = gameActivityBean.gameType ?: 0
                        typeId = gameActivityBean.typeId ?: 0
                        downloadUrl = gameActivityBean.downloadUrl
                        rpkUrlType = gameActivityBean.rpkUrlType ?: 0
                        rpkCompressInfo = gameActivityBean.rpkCompressInfo
                    },
                    listItemCount + index
                )
            })
        }

        if (otherPlayGameList.isNotEmpty()) {
            if (!hasShownOtherTitle) {
                result.add(SectionHeaderItem(getString(R.string.mini_game_welfare_game_other_play_title)))
                hasShownOtherTitle = true
            }
            result.addAll(otherPlayGameList.mapIndexed { index, gameActivityBean ->
                WelfareGameItem(
                    gameActivityBean.icon,
                    gameActivityBean.loginTicketDesc,
                    gameActivityBean.consumeRebateDesc,
                    GameBean().apply {
                        id = gameActivityBean.id
                        pkgName = gameActivityBean.pkgName
                        gameName = gameActivityBean.gameName
                        gameVersionCode = gameActivityBean.gameVersionCode
                        screenOrient = gameActivityBean.screenOrient ?: 0
                        typeId = gameActivityBean.typeId ?: 0
                        gameType = gameActivityBean.gameType ?: 0
                        downloadUrl = gameActivityBean.downloadUrl
                        rpkUrlType = gameActivityBean.rpkUrlType ?: 0
                        rpkCompressInfo = gameActivityBean.rpkCompressInfo
                    },
                    listItemCount + recentPlayGameList.size + index
                )
            })
        }
        // Each branch puts every game into exactly one of the two lists, so adding the full page
        // size keeps the count equal to the number of positions handed out.
        listItemCount += welfareGameBeanList.size
        return result
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPause to tell the tracker whether this page is in the foreground.
        ExposureTrackerManager.getTracker(tagName)?.apply { setForeground(true) }
    }

    override fun onPause() {
        super.onPause()
        ExposureTrackerManager.getTracker(tagName)?.apply { setForeground(false) }
    }

}
