/*
 * Shows one module card: a header with title, icon and a "more" action, plus a two-column grid of
 * the module's games. onInitView finds the views, sets up the grid, and, when the root is an
 * exposure layout, registers a callback that turns grid positions into exposure keys and items.
 * onBindData stores the bound module in moduleBean and builds a new GameAdapter over its game
 * list. The "more" listener, the game click listener and the exposure callback all read moduleBean
 * and adapterPosition when they fire, so they always use the most recently bound module.
 */
package com.vivo.minigamecenter.top.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mini.lib.core.utils.DensityUtils
import app.mini.lib.core.utils.exposure.callback.ExposureCallback
import app.mini.lib.core.utils.exposure.callback.ExposureItem
import app.mini.lib.core.utils.exposure.callback.ExposureItemHolder
import app.mini.lib.core.utils.exposure.data.ExposureGameInfo
import app.mini.lib.core.utils.exposure.report.DataReporter
import app.mini.lib.game.launcher.GameLauncher
import app.mini.lib.game.model.GameDownloadInfo
import app.router.VRouter
import com.vivo.minigamecenter.top.R
import app.mini.lib.top.adapter.GameAdapter
import app.grid2.GridSpacingDecoration
import app.mini.lib.top.exposure.ModuleExposureHolder
import app.mini.lib.top.item.TopModuleItem
import app.mini.lib.top.jump.GameJumpHelper
import app.mini.lib.widgets.holder.BaseViewHolder
import app.mini.lib.widgets.holder.ListItem
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager

/**
 * 精品游戏模块
 */
class GoodGamesItemViewHolder(parent: ViewGroup, layoutRes: Int) :
    BaseViewHolder<TopModuleItem>(parent, layoutRes) {

    private var headerView: CardHeaderView? = null
    private var gameListView: RecyclerView? = null
    /**
     * Shared state read later by the click listeners and the exposure callback; it stays null
     * until the first bind.
     */
    private var moduleBean: TopModuleBean? = null

    override fun onBindData(data: ListItem?, position: Int) {
        // A null item or an item of another type makes this cast throw.
        moduleBean = (data as TopModuleItem).moduleBean
        val gameList = moduleBean?.gameComponent

        headerView?.setData(CardHeaderView.ViewData(moduleBean?.title, moduleBean?.modularIcon, R.drawable.mini_top_boy_loves))
        // The listener is replaced on every bind. On click it first reports the module id and card
        // position, then opens the high-quality games page with the module id, source type and
        // title as intent extras.
        headerView?.setOnMoreClickListener {
            //点击更多上报
            val params = HashMap<String, String?>()
            params["module_id"] = moduleBean?.moduleId?.toString()
            // Read at click time, so it gives the card's current adapter position, not the one at
            // bind time.
            params["m_position"] = adapterPosition.toString()
            DataReporter.report("001|002|275|113", 2, params)
            VRouter.navigation(rootView.context, "/highQualityGames") {
                interceptor = { intent ->
                    intent.putExtra("module_id", moduleBean?.moduleId.toString())
                    intent.putExtra("module_source_type", "m_goodgame")
                    intent.putExtra("module_name", moduleBean?.title)
                }
            }

        }
        // The module's game list must not be null here, or the !! throws. A new adapter replaces
        // the previous one on every bind.
        val gameAdapter = GameAdapter(rootView.context, gameList!!, 4)
        gameAdapter.setOnItemClickListener(object : GameAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, gameWrapper: GameBeanWrapper) {
                // Records the package, module id, the card's position (adapterPosition) and the
                // tapped game's index within the grid (position), plus the game's version,
                // orientation and download fields.
                val downloadInfo = GameDownloadInfo(
                    gameWrapper.quickgame?.pkgName, moduleBean?.moduleId.toString(),
                    adapterPosition, position, gameWrapper.quickgame?.gameVersionCode, gameWrapper.quickgame?.screenOrient
                    , gameWrapper.quickgame?.downloadUrl, gameWrapper.quickgame?.rpkCompressInfo, gameWrapper.quickgame?.rpkUrlType
                )
                downloadInfo.moduleSource = "m_goodgame"
                downloadInfo.gameps = gameWrapper.quickgame?.gameps
                // The flag depends only on whether a recommendation object is present, not on its
                // contents: any non-null value gives "1", and null gives "0".
                downloadInfo.isHighQuality = if (gameWrapper.quickgame?.highQualityRecommend == null) "0" else "1"
                downloadInfo.allowedLabel = moduleBean?.allowedLabel?.toString()

                // Both calls run on every click, in this order: openGame receives the prepared
                // download info, then the game object is passed to the launcher.
                GameJumpHelper.openGame(rootView.context, downloadInfo)

                GameLauncher.launch(gameWrapper.quickgame)
            }
        })
        gameListView?.adapter = gameAdapter
    }

    override fun onInitView(itemView: View) {
        headerView = itemView.findViewById(R.id.header)
        gameListView = itemView.findViewById(R.id.rv_game_list)
        gameListView?.isNestedScrollingEnabled = false
        // Two columns, matching the span count given to the spacing decoration on the next line.
        gameListView?.layoutManager = SuperGridLayoutManager(rootView.context, 2)
        gameListView?.addItemDecoration(GridSpacingDecoration(DensityUtils.getDimenPx(R.dimen.mini_widgets_base_size_169), 2))

        // Exposure is wired only when the root view is an ExposureRelativeLayout. With any other
        // root view, this holder supplies no exposure data.
        if (itemView is ExposureRelativeLayout) {
            itemView.setDataProvider(object : ExposureCallback {
                override fun getExposureParent(): ViewGroup? {
                    return gameListView
                }

                override fun getExposureHolder(): ExposureItemHolder? {
                    // Returns null until a module has been bound.
                    return moduleBean?.let {
                        ModuleExposureHolder(it.moduleId, adapterPosition, it.allowedLabel)
                    }
                }

                override fun getExposureKey(subIndex: Int): String? {
                    // The index must fall inside the game list. With 4 games, 0 to 3 give a key
                    // and -1 or 4 give null. The key is the package name followed by the index, so
                    // "pkg" at index 2 becomes "pkg2".
                    return if (moduleBean != null && subIndex >= 0 && subIndex < moduleBean!!.gameComponent!!.size) {
                        StringBuilder(moduleBean!!.gameComponent!![subIndex].quickgame?.pkgName).append(subIndex).toString()
                    } else {
                        null
                    }
                }

                override fun getExposureItems(subIndex: Int): MutableList<ExposureItem>? {
                    // Uses the same bounds check as the key. The high-quality flag follows the
                    // same null rule as the click handler.
                    return if (moduleBean != null && subIndex >= 0 && subIndex < moduleBean!!.gameComponent!!.size) {
                        ExposureGameInfo(
                            moduleBean!!.gameComponent!![subIndex].quickgame?.pkgName, subIndex.toString()
                            , if (moduleBean!!.gameComponent!![subIndex].quickgame?.highQualityRecommend == null) "0" else "1"
                            , moduleBean!!.gameComponent!![subIndex].quickgame?.gameps
                        )
                    } else {
                        null
                    }?.let {
                        // Wraps the single item in a one-element list. An out-of-range index
                        // yields null, not an empty list.
                        ArrayList<ExposureItem>().apply { add(it) }
                    }
                }

            })
        }
    }
}
