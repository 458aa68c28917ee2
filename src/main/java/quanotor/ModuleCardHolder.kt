/*
 * Shows a card with a title header above a horizontally scrolling staggered grid of game cells,
 * and launches a game when a cell is clicked. initView looks up the views, sets up a one-span
 * horizontal layout manager, item spacing and fling snapping, and registers an exposure provider.
 * That provider reads the module and report info that bindData stores. bindData binds the title
 * and, when the module has games, installs the click listener, sets the span count from the
 * configured rows and hands the games to the adapter. The adapter comes only from setAdapter, so a
 * subclass must supply it and attach it to the list.
 */
package quanotor

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.bean.GameExposureInfo
import app.fling.FlingSnapHelper
import app.gamestart.GameStartHelper
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.resources.ItemSpacingDecoration
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.util.ViewExposureUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.utils.CommonStartHelper
import com.vivo.minigamecenter.top.widget.InAPPStaggeredGridLayoutManager
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import ui.ViewUtils
import report2.GameReport
import recycler.RecyclerHelper
import app.exposure3.ModuleExposure
import app.top.module.ModuleItem
import app.top.module.ReportInfo

abstract class ModuleCardHolder(parent: ViewGroup, layoutId: Int) :
    BaseViewHolder<ModuleItem>(parent, layoutId) {

    private var recyclerView: RecyclerView? = null

    private var headerView: CardHeaderView? = null

    /**
     * Written by bindData and read later by the exposure provider and the click handler, so both
     * always see the most recently bound item.
     */
    private var module: TopModuleBean? = null

    private var sourceInfo: ReportInfo? = null

    private var container: View? = null

    private var scrollLayout: NestedScrollLayout? = null

    private var snapHelper: FlingSnapHelper? = null

    private var adapter: TopModuleAdapter? = null

    /**
     * Input that is not a ModuleItem is ignored and leaves the previous module in place.
     */
    override fun bindData(data: TypedItem?, position: Int) {
        if (data !is ModuleItem) return
        module = data.module
        sourceInfo = data.reportInfo
        val moduleData = module?.gameComponents
        headerView?.bindData(
            CardHeaderView.ViewData(
                module?.title
            )
        )
        // The title is bound before this check, so a module without games still shows its header,
        // but the adapter keeps its previous list and listener.
        if (moduleData.isNullOrEmpty()) return

        adapter?.apply {
            // Captured per bind so the click handler indexes into the list from this bind, not one
            // from a later bind.
            val list = moduleData
            setOnItemClickListener(object : TopModuleAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, gameWrapper: GameBeanWrapper) {
                    onGameItemClick(this@ModuleCardHolder, gameWrapper, position, list)
                }
            })
        }
        val layoutManager = this.recyclerView?.layoutManager as? StaggeredGridLayoutManager
        // A missing config or row count gives 1, and zero or a negative value is clamped to 1.
        // With horizontal orientation the span count is the number of rows, so a value of 3 lays
        // the games out in three rows that scroll sideways.
        val rows = module?.moduleConfig?.rows ?: 1
        layoutManager?.spanCount = if (rows < 1) 1 else rows
        // The card's own adapter position is passed along with the games and the report info.
        adapter?.updateModule(moduleData, module, sourceInfo, adapterPosition)
    }

    override fun initView(itemView: View) {
        headerView = itemView.findViewById(ResourceIds.header_view)
        headerView?.hideMoreView()
        recyclerView = itemView.findViewById(ResourceIds.rv_game_list)
        container = itemView.findViewById(ResourceIds.container_id)
        scrollLayout = itemView.findViewById(ResourceIds.nsl_container)
        container?.let {
            ViewExposureUtils.setTopMargin(it, 0)
        }
        val gridLayoutManager = InAPPStaggeredGridLayoutManager(
            1,
            StaggeredGridLayoutManager.HORIZONTAL
        )
        this.recyclerView?.layoutManager = gridLayoutManager
        val itemSpacing = AppUtils.getApp().resources
            .getDimensionPixelOffset(DimenRes.mini_size_8)
        // The same pixel offset is passed once as a positive value and once negated.
        this.recyclerView?.addItemDecoration(ItemSpacingDecoration(itemSpacing, -itemSpacing))
        this.snapHelper = FlingSnapHelper()
        // The same snap helper instance is attached to the list and given to the scroll layout on
        // the next line.
        this.snapHelper!!.attachToRecyclerView(this.recyclerView)
        this.scrollLayout?.setFlingSnapHelper(this.snapHelper)
        this.scrollLayout?.setDynamicDisallowInterceptEnable(false)
        this.scrollLayout?.let {
            ViewExposureUtils.bindExposure(it)
        }
        RecyclerHelper.setup(this.recyclerView)
        this.recyclerView?.addOnScrollListener(ScrollListener())
        (itemView as? ExposureConstraintLayout)?.bindProvider(
            object : ListContainer {

                override fun getContainer(): ViewGroup? {
                    return getRecyclerView()
                }

                // Returns null until the first bind. Once a module is stored, this requires that
                // the report info is also non-null.
                override fun getExtras(): ExtraInfo? {
                    return if (module == null) {
                        null
                    } else {
                        ModuleExposure(
                            module!!.moduleId.toString(),
                            adapterPosition.toString(),
                            module!!.allowedLabel.toString(),
                            module!!.title,
                            "",
                            sourceInfo!!.exposePosition,
                            sourceInfo!!.exposeTag,
                            sourceInfo!!.exposeExtra,
                            ""
                        )
                    }
                }

                // Builds a key from the game's package name followed by its index; for example,
                // package "com.x" at index 2 gives "com.x2", and a missing package gives just "2".
                // Indexes outside the game list return null.
                override fun getTitle(index: Int): String? {
                    if (module == null || index < 0 || index >= module!!.gameComponents!!.size) {
                        return null
                    }
                    var pkg =
                        module!!.gameComponents!![index].quickgame?.pkgName ?: ""
                    pkg += index
                    return pkg
                }

                // Returns a single-element list holding one GameReport for the game at the index.
                // Its recommend flag is "1" when the game has a recommend sentence and "0"
                // otherwise.
                override fun getRowItems(index: Int): MutableList<JsonSource>? {
                    if (module == null || index < 0 || index >= module!!.gameComponents!!.size) {
                        return null
                    }
                    val game = module!!.gameComponents!![index]
                    val gameIndex = index.toString()
                    val recommend =
                        if (game.quickgame?.recommendSentence == null) "0" else "1"
                    val report = GameReport(
                        game.quickgame?.pkgName,
                        gameIndex, recommend, game.quickgame?.gameps, game.quickgame?.gameType,
                        game.quickgame?.charmId, game.quickgame?.testStrategy
                    )
                    val datas: MutableList<JsonSource> = ArrayList()
                    datas.add(report)
                    return datas
                }
            }, true
        )
    }

    /**
     * position indexes into data, the list captured at bind time. The title and tag are read from
     * that list, while the other fields come from the clicked gameWrapper.
     */
    private fun onGameItemClick(
        holder: ModuleCardHolder,
        gameWrapper: GameBeanWrapper,
        position: Int,
        data: List<GameBeanWrapper?>?
    ) {
        val info = GameExposureInfo(
            gameWrapper.quickgame?.pkgName,
            holder.module?.moduleId.toString(),
            holder.adapterPosition,
            position,
            gameWrapper.quickgame?.gameVersionCode,
            gameWrapper.quickgame?.screenOrient,
            gameWrapper.quickgame?.downloadUrl,
            gameWrapper.quickgame?.rpkCompressInfo,
            gameWrapper.quickgame?.rpkUrlType
        )
        info.bannerUrl = holder.module?.sourceType
        info.title = data?.get(position)?.quickgame?.gameps
        info.tag = if (data?.get(position)?.quickgame?.recommendSentence == null) "0" else "1"
        info.exposeType = holder.module?.title
        // Template 15 always reports card type "1"; any other template derives it from the game's
        // picture type.
        info.cardType = if (holder.module?.template == 15)
            "1" else info.getPictureType(gameWrapper.quickgame)
        info.subtitle = holder.module?.allowedLabel?.toString()
        // Missing report info falls back to empty strings, unlike the exposure provider, which
        // requires it.
        info.exposePosition = holder.sourceInfo?.exposePosition ?: ""
        info.exposeTag = holder.sourceInfo?.exposeTag ?: ""
        info.exposeExtra = holder.sourceInfo?.exposeExtra ?: ""
        info.desc = gameWrapper.quickgame?.charmId?.toString()
        info.tagName = gameWrapper.quickgame?.testStrategy
        val context = holder.rootView.context
        // The game is launched first and only then recorded by addQuickGame.
        CommonStartHelper.launchGameWithoutReport(context, info)
        GameStartHelper.addQuickGame(gameWrapper.quickgame)
    }

    fun getAdapter(): TopModuleAdapter? {
        return adapter
    }

    fun setAdapter(adapter: TopModuleAdapter?) {
        this.adapter = adapter
    }

    /**
     * Also used by the exposure provider as the container whose children are tracked.
     */
    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    class ScrollListener : RecyclerView.OnScrollListener() {
        /**
         * No action is taken on any scroll state change.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
    }
}
