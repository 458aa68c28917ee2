/*
 * Shows a module of games in a horizontal list with a header, and reports which games were seen
 * and tapped. onInitView sets up the horizontal layout, the spacing decoration and, on an
 * ExposureRelativeLayout root, an exposure callback. onBindData then stores the module bean, fills
 * the header and sets a fresh adapter. The callback and click handlers share the topModule field
 * and read it only when they run. Until the first bind they find it null, so getHolder, getKey and
 * getItems return null.
 */
package com.vivo.minigamecenter.top.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.core.utils.ScreenInfo
import com.vivo.minigamecenter.core.utils.exposure.data.ExposureCallback
import com.vivo.minigamecenter.core.utils.exposure.data.ExposureItem
import com.vivo.minigamecenter.core.utils.exposure.data.ExposureItemHolder
import com.vivo.minigamecenter.core.utils.exposure.impl.GameExposureItem
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.game.GameDownloadHelper
import com.vivo.minigamecenter.game.launch.GameStartParams
import app.router.VRouter
import app.router.dsl.openPath
import com.vivo.minigamecenter.top.R.id as IdRes
import com.vivo.minigamecenter.top.adapter.GameListAdapter
import com.vivo.minigamecenter.top.adapter.HorizontalGameAdapter
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.decoration.GridSpaceDecoration
import com.vivo.minigamecenter.top.exposure.ModuleExposureHolder
import com.vivo.minigamecenter.top.item.TopModuleItem
import com.vivo.minigamecenter.top.util.GameStarter
import com.vivo.minigamecenter.view.holder.BaseViewHolder
import com.vivo.minigamecenter.view.holder.ListItem
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager

/**
 * 横向滚动展示十款游戏
 */
class TenHorizontalListItemViewHolder(parent: ViewGroup, viewType: Int) :
    BaseViewHolder<TopModuleItem>(parent, viewType) {
    private var headerView: CardHeaderView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Replaced on every bind, so the header link, item clicks and exposure reporting always use
     * the module most recently bound to this holder.
     */
    private var topModule: TopModuleBean? = null
    override fun onInitView(itemView: View) {
        headerView = itemView.findViewById(IdRes.header)
        recyclerView = itemView.findViewById(IdRes.rv_game_list)

        itemView.let {
            val layoutManager = SuperLinearLayoutManager(rootView.context)
            layoutManager.C2(RecyclerView.HORIZONTAL)
            recyclerView?.layoutManager = layoutManager
            // 修改宽度
            val dw = ScreenInfo.getScreenWidth() - DensityUtils.dpToPx(rootView.context, 32f)
            // The decoration gets the screen width minus 32dp, plus fixed pixel sizes. For
            // example, a 1080px screen at density 3 gives 1080 - 96 = 984.
            recyclerView?.h(
                GridSpaceDecoration(
                    dw,
                    DensityUtils.dpToPx(rootView.context, 78f).toInt(),
                    DensityUtils.dpToPx(rootView.context, 6f).toInt(),
                    DensityUtils.dpToPx(rootView.context, 6f).toInt()
                )
            )
            // Exposure is only wired up when the root view is this layout type. Other roots bind
            // and click as normal but report nothing.
            if (it is ExposureRelativeLayout) {
                //曝光回调
                it.setExposureCallback(object : ExposureCallback {
                    override fun getContainer(): ViewGroup? {
                        return recyclerView
                    }

                    // Without a bound module there is no holder, so nothing is attributed to a
                    // module.
                    override fun getHolder(): ExposureItemHolder? {
                        return topModule?.let { info ->
                            ModuleExposureHolder(
                                info.moduleId, m(), info.allowedLabel
                            )
                        }
                    }

                    override fun getKey(position: Int): String? {
                        // Positions outside the game list give no key, so no exposure is recorded
                        // for them.
                        if (topModule == null || position < 0 || position >= topModule?.gameComponent!!.size) {
                            return null
                        }
                        val item = topModule?.gameComponent!![position]
                        // The key joins package name and index, so the same game at two positions
                        // gives two keys. With a null package name, Kotlin string concatenation
                        // gives a key such as "null3".
                        return (item.quickgame?.pkgName + position)
                    }

                    override fun getItems(position: Int): MutableList<ExposureItem>? {
                        if (topModule == null) {
                            return null
                        }
                        val array = topModule!!.gameComponent!!
                        val exposureItems = ArrayList<ExposureItem>()
                        // Only indices 0 to 9 are reported. This matches the 10 passed to the
                        // adapter in onBindData. Later entries are skipped, not counted.
                        array.forEachIndexed { index, component ->
                            if (index >= 10) {
                                return@forEachIndexed
                            }
                            exposureItems.add(
                                GameExposureItem(
                                    component.quickgame?.pkgName,
                                    index.toString(),
                                    if (component.quickgame?.recommendSentence == null) "0" else "1",
                                    component.quickgame?.gameps
                                )
                            )
                        }

                        return exposureItems.toMutableList()
                    }
                }, true)
            }
        }
    }

    override fun onBindData(data: ListItem?, position: Int) {
        // The cast throws if the item is not a TopModuleItem.
        topModule = (data as TopModuleItem).getModuleBean()
        headerView?.setViewData(CardHeaderView.ViewData(topModule?.title))
        // The module id and title are read when "more" is tapped, not when the listener is set.
        // The full list therefore opens for the module bound at that moment.
        headerView?.setOnMoreClickListener {
            VRouter.openPath(rootView.context, "/gameList") {
                interceptor = { intent ->
                    intent.putExtra("module_id", topModule?.moduleId.toString())
                    intent.putExtra("module_source_type", "m_shigehenghua")
                    intent.putExtra("module_name", topModule?.title)
                }
            }
        }
        //横向滚动的10个游戏数据
        val gameList: MutableList<GameBeanWrapper> = topModule?.gameComponent!!
        // A new adapter is built on every bind over the module's own list. Each rebind replaces
        // the previous adapter instead of updating it.
        val gameListAdapter = HorizontalGameAdapter(
            rootView.context, gameList,
            10
        )
        gameListAdapter.setOnItemClickListener(object : GameListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, item: GameBeanWrapper) {
                val quickGame = item.quickgame
                // The start parameters carry the tapped game's package, version, screen
                // orientation and download details. They also carry the module id and the
                // position, for attribution.
                val params = GameStartParams(
                    quickGame?.pkgName,
                    topModule?.moduleId.toString(),
                    m(), position,
                    quickGame?.gameVersionCode,
                    quickGame?.screenOrient,
                    quickGame?.downloadUrl,
                    quickGame?.rpkCompressInfo,
                    quickGame?.rpkUrlType
                )
                params.setSourceType("m_shigehenghua")
                params.setGameps(quickGame?.gameps)
                params.setRecommendFlag(if (quickGame?.recommendSentence == null) "0" else "1")
                params.setAllowedLabel(topModule?.allowedLabel?.toString())
                // The game is started through GameStarter first. GameLauncher.launch is then
                // called with the same game object.
                GameStarter.start(rootView.context, params)
                GameDownloadHelper.GameLauncher.launch(quickGame)
            }
        })
        recyclerView?.adapter = gameListAdapter
    }
}
