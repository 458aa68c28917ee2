/*
 * Shows a top-page card with a header and a horizontally scrolling, snapping list of plugin games,
 * and reports clicks, scrolls and exposure for it. onBindView looks up the views, sets up the
 * horizontal layout, snapping and touch interception, and registers an exposure data provider.
 * onBindData stores the module bean and report info, marks installed and updatable games, and
 * fills the adapter. The more-click handler, the exposure provider and ScrollListener read
 * moduleBean and reportInfo when they fire, so they report whatever the latest bind stored.
 */
package com.vivo.minigamecenter.top.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import baseholder.BaseItem
import baseholder.BaseViewHolder
import baseholder.TouchInterceptListener
import collection.CollectionUtils
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.bean.GameBean
import app.util5.EventBusUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.PluginApkGamesItemAdapter
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import decoration.ListItemDecoration
import device.DeviceStateUtils
import event.RankMoreEvent
import experiment.ExperimentHelper
import exposure.ExposureData
import exposure.ExposureDataProvider
import exposure.ExposureItem
import exposurebean.ExposureItemBean
import params.ExposureParams
import recycler.RecyclerViewHelper
import reportbean.ReportItem
import reporter.ModuleReporter
import app.router.VRouter
import snap.SnapHelper
import topdata.ExposureInfo
import topdata.TopModuleItem

class PluginApkGamesItemViewHolder(parent: ViewGroup, layoutId: Int) :
    BaseViewHolder<TopModuleItem>(parent, layoutId) {
    private var cardHeaderView: CardHeaderView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Kept as fields, not locals, because callbacks created in both bind methods read them later,
     * after the bind call has returned.
     */
    private var moduleBean: TopModuleBean? = null
    private var reportInfo: ExposureInfo? = null
    private var containerView: View? = null
    private var nestedScrollLayout: NestedScrollLayout? = null
    private var snapHelper: SnapHelper? = null
    private var adapter: PluginApkGamesItemAdapter? = null

    init {
        adapter = PluginApkGamesItemAdapter()
        recyclerView?.adapter = adapter
    }

    override fun onBindData(item: BaseItem?, pos: Int) {
        // Any other item type is ignored, and the previous bind's state stays in place.
        if (item !is TopModuleItem) return
        moduleBean = item.moduleBean
        reportInfo = item.reportInfo
        moduleBean?.let { bean ->
            val gameComponents = bean.gameComponents ?: return
            cardHeaderView?.bindData(
                CardHeaderView.ViewData(
                    moduleBean?.title, "", R.drawable.mini_top_plugin_apk_games_item_header
                )
            )
            // The listener is replaced on each bind and reads moduleBean at click time, not the
            // bean captured at bind.
            cardHeaderView?.setOnMoreClickListener {
                ModuleReporter.reportClick(
                    adapterPosition, moduleBean, reportInfo, "0"
                )
                // When the experiment is enabled, the click posts RankMoreEvent(2) instead of
                // opening /gameList. Otherwise the route carries the module id, the fixed source
                // type "m_plugin_top" and the title as extras. A null moduleId becomes the string
                // "null" through Kotlin's nullable toString.
                if (ExperimentHelper.config.isEnabled) {
                    EventBusUtils.postEvent(RankMoreEvent(2))
                } else {
                    VRouter.navigation(this@PluginApkGamesItemViewHolder.rootView.context, "/gameList") {
                        interceptor = { intent ->
                            intent.putExtra("module_id", moduleBean?.moduleId.toString())
                            intent.putExtra("module_source_type", "m_plugin_top")
                            intent.putExtra("module_name", moduleBean?.title)
                        }
                    }
                }
            }
            if (!CollectionUtils.isEmpty(gameComponents)) {
                var gameInfo: GameBean?
                for (game in gameComponents) {
                    // Entries without a quickgame are skipped. The flags are only ever set to true
                    // here, and hasUpdate is checked only for installed games.
                    gameInfo = game.quickgame ?: continue
                    if (PackageStatusManager.isInstalled(gameInfo)) {
                        gameInfo.installed = true
                        if (PackageStatusManager.hasUpdate(gameInfo)) {
                            gameInfo.needUpdate = true
                        }
                    }
                }

                // One ReportItem is built per component, including components without a quickgame
                // (their pkgName is null), and index matches the component's position. Missing
                // report ids become empty strings, and hasRecommend is "1" only when a recommend
                // sentence exists.
                val reportItemList = ArrayList<ReportItem>()
                gameComponents.forEachIndexed { index, wrapper ->
                    val gameItem = wrapper.quickgame
                    reportItemList.add(ReportItem(gameItem?.pkgName, moduleBean?.moduleId.toString(), adapterPosition, index).apply {
                        traceId = reportInfo?.traceId ?: ""
                        requestId = reportInfo?.requestId ?: ""
                        algorithmId = reportInfo?.algorithmId ?: ""
                        moduleTitle = moduleBean?.title
                        moduleSourceType = "m_plugin_top"
                        gameps = gameItem?.gameps
                        hasRecommend = if (gameItem?.recommendSentence == null) "0" else "1"
                        allowedLabel = moduleBean?.allowedLabel?.toString()
                    })
                }
                // Only the first 10 components are shown, but the report list covers all of them.
                // For example, 14 components give the adapter 10 games and 14 report items.
                val newGameComponents = gameComponents.take(10)
                adapter?.apply {
                    // A new click listener is set on every bind, together with the data.
                    setOnItemClickListener(ItemClickListener())
                    setData(newGameComponents, reportItemList)
                }
            }
        }
    }

    override fun onBindView(itemView: View) {
        cardHeaderView = itemView.findViewById(R.id.header_view)
        recyclerView = itemView.findViewById(R.id.rv_game_list)
        containerView = itemView.findViewById(R.id.container_id)
        nestedScrollLayout = itemView.findViewById(R.id.nsl_container)
        //上下间距调整
        containerView?.let {
            // The container's top margin is forced to 0 so it sits flush against the card above.
            DeviceStateUtils.setMarginTop(it, 0)
        }
        val linearLayoutManager =
            SuperLinearLayoutManager(this@PluginApkGamesItemViewHolder.rootView.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.addItemDecoration(ListItemDecoration())
        // The same SnapHelper is attached to the list and passed to NestedScrollLayout, so flings
        // on the outer layout snap as well.
        snapHelper = SnapHelper().also { it.attachToRecyclerView(recyclerView) }
        nestedScrollLayout?.setFlingSnapHelper(snapHelper)
        nestedScrollLayout?.setDynamicDisallowInterceptEnable(false)
        RecyclerViewHelper.setup(recyclerView)
        // 阻断水平滑动和父view事件竞争
        recyclerView?.addOnItemTouchListener(
            TouchInterceptListener(
                itemView.context
            ) { recyclerView?.parent })
        // The listener holds the layout manager and this holder so that scroll reports use the
        // holder's current position and bound module.
        recyclerView?.addOnScrollListener(
            ScrollListener(linearLayoutManager, this)
        )

        if (itemView is ExposureRelativeLayout) {
            itemView.setDataProvider(object : ExposureDataProvider {
                // Exposure is measured on the game list, not on the whole card.
                override fun exposureView() = recyclerView

                // Returns null until both the module and its report info have been bound. A null
                // allowedLabel is passed as the string "null".
                override fun exposureData(): ExposureData? {
                    val bean = moduleBean
                    val ri = reportInfo
                    if (bean == null || ri == null) return null
                    return ExposureParams(
                        bean.moduleId.toString(),
                        adapterPosition.toString(),
                        bean.allowedLabel.toString(),
                        bean.title,
                        "",
                        ri.traceId,
                        ri.requestId,
                        ri.algorithmId,
                        ""
                    )
                }

                // The key is the package name followed by the position. For example, "com.a.b" at
                // position 3 gives "com.a.b3", and a missing quickgame gives just "3". Positions
                // outside the full component list, not the 10 shown, return null.
                override fun itemKey(pos: Int): String? {
                    val bean = moduleBean
                    if (bean == null || pos < 0) return null
                    val gameComponents = bean.gameComponents ?: return null
                    if (pos >= gameComponents.size) return null
                    val quick = gameComponents[pos].quickgame
                    return "${quick?.pkgName ?: ""}${pos}"
                }

                override fun exposureItems(pos: Int): List<ExposureItem>? {
                    val bean = moduleBean
                    if (bean == null || pos < 0) return null
                    val gameComponents = bean.gameComponents ?: return null
                    if (pos >= gameComponents.size) return null
                    val quick = gameComponents[pos].quickgame
                    // The recommend flag follows the same rule as hasRecommend in onBindData.
                    val item = ExposureItemBean(
                        quick?.pkgName,
                        pos.toString(),
                        if (quick?.recommendSentence == null) "0" else "1",
                        quick?.gameps,
                        quick?.gameType,
                        quick?.charmId
                    )
                    // Each position yields exactly one exposure item.
                    return ArrayList<ExposureItem>().also { it.add(item) }
                }
            })
        }
    }

    /**
     * Reports the list's scroll position to ModuleReporter after the user stops scrolling.
     */
    private class ScrollListener(
        private val layoutManager: LinearLayoutManager,
        private val viewHolder: PluginApkGamesItemViewHolder
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Reports only when scrolling settles to idle, passing the first completely visible
            // position. LinearLayoutManager returns -1 when no item is fully visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val lastCompletePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                ModuleReporter.reportScroll(
                    viewHolder.adapterPosition,
                    viewHolder.moduleBean,
                    viewHolder.reportInfo,
                    lastCompletePosition
                )
            }
        }
    }
}
