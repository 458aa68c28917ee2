/*
 * Shows one top-page module as a card: a header with title and icon above a list of the module's
 * quick games. initView finds the views, rounds the container background and picks a grid or
 * linear layout, and bindData then stores the module and its report info, fills the header and
 * submits the games to the adapter. The stored module and report info are shared state read later
 * by click handling, which launches a game or opens the game list route, and by the exposure data
 * provider, which builds per-row reports from the same filtered game list.
 */
package app.top.item

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bean.GameExposureInfo
import app.exposure3.ModuleExposure
import app.gamestart.GameStartHelper
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.router.VRouter
import app.router.dsl.PathRouteBuilder
import app.router.dsl.openPath
import app.top.module.ModuleItem
import app.top.module.ReportInfo
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.adapter.SingleGameAdapter
import com.vivo.minigamecenter.top.adapter.SingleGameItem
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.utils.CommonStartHelper
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import report2.GameReport
import top.report.TopStatReporter

class TopModuleViewHolder(
    parent: ViewGroup,
    layout: Int
) : BaseViewHolder<ModuleItem>(parent, layout) {

    private var headerView: CardHeaderView? = null
    private var container: ConstraintLayout? = null
    private var gameList: RecyclerView? = null
    private val adapter: SingleGameAdapter = SingleGameAdapter()
    /**
     * Set on each bind from the ModuleItem; null before the first bind and also when the bound
     * item is not a ModuleItem.
     */
    private var module: TopModuleBean? = null
    private var moduleInfo: ReportInfo? = null

    /**
     * Every game click goes through startGame with the adapter row index, which becomes the
     * in-module position in the exposure info.
     */
    init {
        adapter.setOnItemClickListener(object : SingleGameAdapter.OnSingleGameClickListener {
            override fun onItemClick(item: SingleGameItem, position: Int) {
                startGame(item.gameBean, position)
            }
        })
        gameList?.adapter = adapter
    }

    private fun twoSpanCountB(): Int = 2

    private fun twoSpanCountD(): Int = 2

    private fun twoSpanCountC(): Int = 2

    private fun twoSpanCountA(): Int = 2

    private fun oneSpanCount(): Int = 1

    // Grid column count, chosen by screen style on tablets
    private val spanCount: Int
        /**
         * Phones always get 2 columns. On tablets selectByScreenStyle picks one of five lambdas,
         * which give 2, 2, 2, 2 and 1 in that order, so only the last screen style yields a single
         * column.
         */
        private get() = if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(itemView.context,
                {twoSpanCountA()},
                {twoSpanCountB()},
                {twoSpanCountC()},
                {twoSpanCountD()},
                {oneSpanCount()}
            )
        } else {
            2
        }



    private fun openGameList() {
        // The header "more" click is reported with this holder's adapter position before the route
        // is opened.
        TopStatReporter.reportModuleClick(adapterPosition, module, moduleInfo, "0")
        VRouter.openPath(rootView.context, "/gameList"){
            buildNavigation(this)
        }
    }
    private fun buildNavigation(builder: PathRouteBuilder) {
        // The interceptor receives the Intent built for /gameList, so the module extras travel
        // with the navigation.
        builder.interceptor = { intent ->
            putModuleExtras(intent)
        }
    }
    private fun putModuleExtras(intent: Intent) {
        // The id is a nullable value turned into text, so before any bind this extra is the string
        // "null".
        intent.putExtra("module_id", module?.moduleId.toString())
        intent.putExtra("module_source_type", "m_shupaisanhang")
        intent.putExtra("module_name", module?.title)
    }

    private fun startGame(item: GameBean, position: Int) {
        // adapterPosition is the module's place in the outer list, while position is the game's
        // row inside this module.
        val exposureInfo = GameExposureInfo(
            item.pkgName,
            module?.moduleId.toString(),
            adapterPosition,
            position,
            item.gameVersionCode,
            item.screenOrient,
            item.downloadUrl,
            item.rpkCompressInfo,
            item.rpkUrlType
        )
        exposureInfo.bannerUrl = module?.sourceType
        exposureInfo.title = item.gameps
        // The tag is "1" only when the game has a recommendation sentence, the same rule the
        // exposure report uses in getRowItems.
        exposureInfo.tag = if (item.recommendSentence == null) "0" else "1"
        exposureInfo.subtitle = module?.allowedLabel?.toString()
        exposureInfo.exposeType = module?.title
        exposureInfo.exposePosition = moduleInfo?.exposePosition
        exposureInfo.exposeTag = moduleInfo?.exposeTag
        exposureInfo.exposeExtra = moduleInfo?.exposeExtra
        exposureInfo.desc = item.charmId.toString()
        exposureInfo.tagName = item.testStrategy
        // The launch goes through the helper variant that skips reporting, and afterwards the game
        // is also passed to addQuickGame.
        CommonStartHelper.launchGameWithoutReport(rootView.context, exposureInfo)
        GameStartHelper.addQuickGame(item)
    }

    override fun bindData(item: TypedItem?, position: Int) {
        val wrapper = item as? ModuleItem
        module = wrapper?.module
        moduleInfo = wrapper?.reportInfo
        headerView?.bindData(
            CardHeaderView.ViewData(
                module?.title,
                module?.modularIcon,
                DrawableIds.mini_top_boy_loves
            )
        )
        headerView?.setOnMoreClickListener { openGameList() }
        // Components without a quickgame are dropped, so adapter rows index this filtered list,
        // and getRowItems and getTitle rebuild the same filter to stay aligned. For example,
        // components [g0, none, g2] show two rows, and row 1 is g2.
        val games = module?.gameComponents?.mapNotNull { item ->
                item.quickgame?.let { SingleGameItem(it) }
            } ?: emptyList()
        adapter.submitList(games)
    }

    override fun initView(view: View) {
        headerView = view.findViewById(ResourceIds.header)
        container = view.findViewById(ResourceIds.cl_container)
        container?.let {
            it.setRoundBackground(
                DisplayHelper.getPixelSizeById(DimenRes.mini_size_18),
                DisplayHelper.getColorById(ColorRes.mini_common_item_top_bg_color),
                true
            )
        }
        gameList = view.findViewById(ResourceIds.rv_game_list)
        gameList?.isNestedScrollingEnabled = false
        // A grid is used whenever the screen is a fullscreen foldable or a tablet; a fullscreen
        // foldable that is not a tablet gets 2 columns from spanCount, and other devices get a
        // linear list.
        if (DeviceUtils.isFoldableFullscreen(rootView.context as? Activity) || DeviceUtils.isTablet) {
            gameList?.layoutManager = SuperGridLayoutManager(view.context, spanCount)
        } else {
            gameList?.layoutManager = SuperLinearLayoutManager(view.context)
        }
        // Exposure tracking is wired only when the root view is an ExposureRelativeLayout;
        // otherwise no data provider is set.
        if (view is ExposureRelativeLayout) {
            view.setDataProvider(object : ListContainer {
                override fun getContainer(): ViewGroup? {
                    return gameList
                }

                override fun getRowItems(position: Int): MutableList<JsonSource>? {
                    // Returns null before the first bind or for an index outside the shown games.
                    // Otherwise it returns one report per row.
                    val module = module ?: return null
                    // The same quickgame filter as bindData keeps the exposure position equal to
                    // the adapter row.
                    val games = module.gameComponents.orEmpty().mapNotNull { it.quickgame }
                    if (position < 0 || position >= games.size) {
                        return null
                    }
                    val item = games[position]
                    // The row index, as text, is the game's position in the report.
                    val report = GameReport(item?.pkgName, position.toString(),
                        if (item?.recommendSentence == null) "0" else "1", item?.gameps,
                        item?.gameType, item?.charmId, item?.testStrategy)
                    val result = mutableListOf<JsonSource>()
                    result.add(report)
                    return result
                }

                override fun getTitle(position: Int): String? {
                    val module = module ?: return null
                    // The title joins the package name and the index of the shown game, e.g. "a.b"
                    // at 2 gives "a.b2".
                    val games = module.gameComponents.orEmpty().mapNotNull { it.quickgame }
                    return if (position < 0 || position >= games.size) {
                        null
                    } else games[position].pkgName.orEmpty() + position
                }

                // This returns null unless both a module and its report info have been bound; the
                // module position is sent as the holder's adapterPosition in text form.
                override fun getExtras(): ExtraInfo? {
                    val module = module ?: return null
                    return moduleInfo?.let {
                        ModuleExposure(module.moduleId.toString(),
                            adapterPosition.toString(),
                            module.allowedLabel.toString(),
                            module.title,
                            "",
                            it.exposePosition,
                            it.exposeTag,
                            it.exposeExtra,
                            "")
                    }
                }
            })
        }
    }
}
