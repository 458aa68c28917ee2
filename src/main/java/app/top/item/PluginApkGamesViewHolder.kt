/*
 * Shows a top-page module as a header plus a horizontally scrolling row of game cards, and
 * supplies the data used for exposure and click reporting. initView looks up the views, wires the
 * layout manager, snap helper and touch and scroll listeners, and, when the item view is an
 * ExposureRelativeLayout, installs a provider that reads the holder's module and data fields.
 * bindData fills those two fields, flags installed games, builds one ExposureItem per game and
 * hands the list to the adapter. The provider and the scroll listener read module and data only
 * when they run, so they report whatever item was bound most recently.
 */
package app.top.item

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bean.ExposureItem
import androidx.core.content.ContextCompat as ColorResolver
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ViewExposureUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.adapter.PluginApkGamesItemAdapter
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import app.recycler.DpSpacingItemDecoration
import navigation.ModuleEvent
import app.util5.EventBusUtils
import app.exposure3.ModuleExposure
import app.fling.FlingSnapHelper
import app.grid.BaseViewHolder
import app.grid.ParentScrollInterceptor
import app.grid.TypedItem
import app.ui2.ListUtils
import app.top.module.ModuleItem
import app.top.module.ReportInfo
import recycler.RecyclerHelper
import top.report.TopStatReporter
import report2.GameReport
import ui.ViewUtils

/**
 * Holder for one module row; itemViewType is passed unchanged to BaseViewHolder.
 */
class PluginApkGamesViewHolder(parent: ViewGroup, itemViewType: Int) :
    BaseViewHolder<ModuleItem>(parent, itemViewType) {

    private var headerView: CardHeaderView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Module from the last bindData call; while it is null the exposure provider returns null for
     * extras, titles and row items.
     */
    private var module: TopModuleBean? = null
    /**
     * Report fields of the last bound ModuleItem; exposePosition, exposeTag and exposeExtra are
     * reused as the picture, icon and description values in exposure records.
     */
    private var data: ReportInfo? = null
    private var containerView: View? = null
    private var nestedScrollLayout: NestedScrollLayout? = null
    private var adapter: PluginApkGamesItemAdapter? = null
    private var snapHelper: FlingSnapHelper? = null

    init {
        // One adapter per holder; bindData replaces its contents instead of creating a new
        // adapter.
        adapter = PluginApkGamesItemAdapter()
        recyclerView?.adapter = adapter
    }

    override fun initView(itemView: View) {
        headerView = itemView.findViewById(ResourceIds.header_view)
        headerView?.setLeftIcon(
            ColorResolver.getDrawable(
                itemView.context,
                DrawableIds.mini_top_plugin_apk_games_item_header
            )
        )
        headerView?.setOnMoreClickListener { onMoreClick() }
        recyclerView = itemView.findViewById(ResourceIds.rv_game_list)
        containerView = itemView.findViewById(ResourceIds.container_id)
        nestedScrollLayout = itemView.findViewById(ResourceIds.nsl_container)
        containerView?.let { ViewUtils.setVisibility(it, View.VISIBLE) }

        // The same layout manager instance is given to ScrollPositionListener, which queries it
        // for visible positions.
        val layoutManager: LinearLayoutManager =
            SuperLinearLayoutManager(rootView.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(DpSpacingItemDecoration())

        // One snap helper is attached to the list and also handed to the NestedScrollLayout, so
        // both share the same instance.
        snapHelper = FlingSnapHelper()
        snapHelper?.attachToRecyclerView(recyclerView)
        nestedScrollLayout?.setFlingSnapHelper(snapHelper)
        nestedScrollLayout?.setDynamicDisallowInterceptEnable(false)
        nestedScrollLayout?.let { ViewExposureUtils.bindExposure(it) }
        RecyclerHelper.setup(recyclerView)
        // The list's parent is supplied through a lambda rather than captured as a value here.
        recyclerView?.addOnItemTouchListener(ParentScrollInterceptor(itemView.context) {
            recyclerView?.parent
        })
        recyclerView?.addOnScrollListener(ScrollPositionListener(layoutManager, this))
        if (itemView is ExposureRelativeLayout) {
            itemView.setDataProvider(object : ListContainer {
                override fun getContainer(): ViewGroup? {
                    return recyclerView
                }

                override fun getExtras(): ExtraInfo? {
                    // Both module and data must have been set by bindData; before the first bind
                    // no extras are produced.
                    return if (module == null || data == null) {
                        null
                    } else {
                        val moduleId = module!!.moduleId.toString()
                        val position = adapterPosition.toString()
                        val allowedLabel: String = module!!.allowedLabel.toString()
                        val title: String? = module!!.title
                        val topLabel = ""
                        val pictureUrl: String? = data!!.exposePosition
                        val iconUrl: String? = data!!.exposeTag
                        val desc: String? = data!!.exposeExtra
                        val label = ""
                        ModuleExposure(
                            moduleId,
                            position,
                            allowedLabel,
                            title,
                            topLabel,
                            pictureUrl,
                            iconUrl,
                            desc,
                            label,
                        )
                    }
                }

                // Builds a key from the game's package name followed by the position, so package
                // abc at position 3 gives abc3; with no quickgame only the digits remain, and an
                // out-of-range position gives null.
                override fun getTitle(position: Int): String? {
                    var title: String? = null
                    if (module != null && position >= 0 &&
                        position < (module!!.gameComponents?.size ?: 0)
                    ) {
                        val quickgame: GameBean? =
                            module!!.gameComponents!![position].quickgame
                        val pkgName: String = quickgame?.pkgName ?: ""
                        title = StringBuilder(pkgName).append(position).toString()
                    }
                    return title
                }

                // Returns a single GameReport for the game at position, with the recommend flag
                // "1" when the game has a recommendSentence and "0" otherwise; an unbound module
                // or out-of-range position gives null.
                override fun getRowItems(position: Int): List<JsonSource>? {
                    if (module != null && position >= 0 &&
                        position < (module!!.gameComponents?.size ?: 0)
                    ) {
                        val report: JsonSource = GameReport(
                            module!!.gameComponents!![position].quickgame?.pkgName,
                            position.toString(),
                            if (module!!.gameComponents!![position].quickgame?.recommendSentence ==
                                null
                            ) "0"
                            else "1",
                            module!!.gameComponents!![position].quickgame?.gameps,
                            module!!.gameComponents!![position].quickgame?.gameType,
                            module!!.gameComponents!![position].quickgame?.charmId,
                        )

                        return java.util.ArrayList(listOf(report))
                    }
                    return null
                }
            })
        }
    }

    override fun bindData(data: TypedItem?, position: Int) {
        // Other item types are ignored, leaving the previous binding in place.
        if (data !is ModuleItem) {
            return
        }
        module = data.module
        this.data = data.reportInfo
        val components: List<GameBeanWrapper>? = module?.gameComponents
        // With null components nothing is bound, not even the header title.
        if (components != null) {
            headerView?.bindData(
                CardHeaderView.ViewData(
                    module?.title,
                    "",
                    DrawableIds.mini_top_plugin_apk_games_item_header
                )
            )
            // An empty list returns after the header is bound, so the adapter keeps whatever it
            // showed before.
            if (ListUtils.isNullOrEmpty(components)) {
                return
            }
            // A game is marked installed when the package manager reports it installed or hybrid,
            // and as needing an update only if it is also in the other-game list; the flags are
            // set on the shared beans and never cleared here.
            for (wrapper in components) {
                if (wrapper.quickgame != null) {
                    val packageStatusManager: PackageStatusManager = PackageStatusManager
                    if (packageStatusManager.isInstalledOrHybrid(wrapper.quickgame!!)) {
                        wrapper.quickgame?.isInstalled = true
                        if (packageStatusManager.isInOtherGameList(wrapper.quickgame!!)) {
                            wrapper.quickgame?.isNeedUpdate = true
                        }
                    }
                }
            }
            val exposureItemList: MutableList<ExposureItem> = java.util.ArrayList()
            // One exposure record per component, carrying the holder's adapter position and the
            // game's index inside the row.
            for (index in components.indices) {
                val gameBeanWrapper: GameBeanWrapper = components[index]
                val item = ExposureItem(
                    gameBeanWrapper.quickgame?.pkgName, module?.moduleId.toString(),
                    adapterPosition, index
                )
                item.pictureUrl = this.data?.exposePosition ?: ""
                item.iconUrl = this.data?.exposeTag ?: ""
                item.desc = this.data?.exposeExtra ?: ""
                item.labelName = module?.title
                item.label = "m_plugin_top"
                item.testStrategy = gameBeanWrapper.quickgame?.gameps
                // Same rule as getRowItems: "1" only when a recommendSentence is present.
                item.topLabel =
                    if (gameBeanWrapper.quickgame?.recommendSentence == null) "0" else "1"
                item.labelPosition = module?.allowedLabel?.toString()
                exposureItemList.add(item)
            }
            // At most the first ten games are submitted, so 14 components show 10 cards.
            adapter?.submitListWithReportInfo(components.take(10), exposureItemList)
        }
    }

    private fun onMoreClick() {
        // Posts ModuleEvent(2) on the event bus, then reports the click using
        // bindingAdapterPosition.
        EventBusUtils.postEvent(ModuleEvent(2))
        TopStatReporter.reportModuleClick(bindingAdapterPosition, module, data, "0")
    }

    // Reports the first fully visible game once scrolling has stopped.
    private class ScrollPositionListener(
        private val manager: LinearLayoutManager, private val holder: PluginApkGamesViewHolder
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only the idle state reports, so one report follows each scroll or fling once it
            // stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // This is RecyclerView.NO_POSITION (-1) when no item is fully visible, and that
                // value is passed on as is.
                val firstVisibleItemPosition: Int = manager.findFirstCompletelyVisibleItemPosition()
                TopStatReporter.reportModuleExposure(holder.adapterPosition,
                    holder.module, holder.data, firstVisibleItemPosition)
            }
        }
    }
}
