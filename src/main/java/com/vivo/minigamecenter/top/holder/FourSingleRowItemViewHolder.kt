/*
 * Shows a top-page card made of a header and a grid of games, and reports which games were shown.
 * initView runs once per holder: it finds the views, gives the list a grid layout manager whose
 * span count comes from getSpanCount, and registers exposure callbacks. onBindData stores the
 * module bean that those callbacks and the click listeners read later, so they see the latest
 * bound bean. The header's more action reports an event and opens the "/gameList" route, and a
 * game click builds a GameLaunchInfo and starts the game.
 */
package com.vivo.minigamecenter.top.holder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import app.minigame.center.game.GameDownloadHelper
import app.minigame.center.core.utils.DensityUtils
import app.minigame.center.core.utils.DeviceUtils
import app.minigame.center.core.utils.exposure.model.ExposureCallback
import app.minigame.center.core.utils.exposure.model.ExposureItem
import app.minigame.center.core.utils.exposure.model.ExposureItemHolder
import app.minigame.center.core.utils.exposure.bean.ExposureGameData
import app.minigame.center.core.utils.exposure.report.DataReporter
import app.minigame.center.game.launch.GameLaunchInfo
import app.router.VRouter
import com.vivo.minigamecenter.top.R
import app.minigame.center.top.adapter.GameListAdapter
import app.minigame.center.top.exposure.TopModuleExposureHolder
import app.minigame.center.top.item.TopModuleItem
import app.minigame.center.top.launch.GameLaunchManager
import app.minigame.center.widget.SpaceItemDecoration
import app.minigame.center.widget.holder.BaseViewHolder
import app.minigame.center.widget.holder.ListItem

class FourSingleRowItemViewHolder(parent: ViewGroup, viewType: Int) :
    BaseViewHolder<TopModuleItem>(parent, viewType) {

    private var headerView: CardHeaderView? = null
    private var gameListView: RecyclerView? = null
    /**
     * Shared by binding, the click listeners and the exposure callbacks; it is null until the
     * first bind, and until then the exposure callbacks return null.
     */
    private var moduleBean: TopModuleBean? = null

    override fun onBindData(item: ListItem?, i: Int) {
        // A null item or an item of another type makes this cast throw.
        moduleBean = (item as TopModuleItem).bean
        val gameComponent = moduleBean?.gameComponent
        headerView?.setViewData(
            CardHeaderView.ViewData(
                moduleBean?.title,
                moduleBean?.modularIcon,
                R.string.mini_top_boy_loves
            )
        )
        // The listener reads moduleBean when clicked, not when bound, so it uses whichever bean
        // was bound last.
        headerView?.setOnMoreClickListener {
            val map = HashMap<String, String?>()
            map["module_id"] = moduleBean?.moduleId?.toString()
            map["m_position"] = m().toString()
            DataReporter.report("001|002|275|113", 2, map)
            VRouter.navigation(rootView.context, "/gameList") {
                interceptor = { intent ->
                    intent.putExtra("module_id", moduleBean?.moduleId.toString())
                    intent.putExtra("module_source_type", "m_hengpaisige")
                    intent.putExtra("module_name", moduleBean?.title)
                }
            }
        }
        // The !! throws when the bean has no game component, and every bind builds a new adapter.
        val gameListAdapter = GameListAdapter(rootView.context, gameComponent!!, 4)
        gameListAdapter.setOnItemClickListener(object : GameListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, gameWrapper: GameBeanWrapper) {
                val gameInfo = gameWrapper.quickgame
                val bean = GameLaunchInfo(
                    gameInfo?.pkgName,
                    moduleBean?.moduleId.toString(),
                    m(),
                    position,
                    gameInfo?.gameVersionCode,
                    gameInfo?.screenOrient,
                    gameInfo?.downloadUrl,
                    gameInfo?.rpkCompressInfo,
                    gameInfo?.rpkUrlType
                )
                bean.setSourceType("m_hengpaisige")
                bean.setGameps(gameInfo?.gameps)
                bean.setRecommendFlag(
                    if (gameInfo?.recommendSentence == null) "0"
                    else "1"
                )
                bean.setAllowedLabel(moduleBean?.allowedLabel?.toString())
                // Both launch calls run, one after the other, for every click.
                GameLaunchManager.launch(rootView.context, bean)
                GameDownloadHelper.GameLauncher.launch(gameInfo)
            }
        })
        gameListView?.adapter = gameListAdapter
    }

    override fun initView(itemView: View) {
        headerView = itemView.findViewById(R.id.header)
        // With nested scrolling off, the inner list does not take part in nested scrolling with
        // its parent.
        gameListView = itemView.findViewById<RecyclerView>(R.id.rv_game_list)?.apply {
            isNestedScrollingEnabled = false
        }
        // The span count is read only here, so a later font level change does not reach this
        // holder's layout manager.
        gameListView?.layoutManager = SuperGridLayoutManager(rootView.context, getSpanCount())
        gameListView?.addItemDecoration(
            SpaceItemDecoration(DensityUtils.getDimens(R.dimen.mini_card_item_horizontal_space))
        )
        // Exposure data is registered only when the root view is an ExposureRelativeLayout; with
        // any other root, no exposure callbacks are set up.
        if (itemView is ExposureRelativeLayout) {
            (itemView as ExposureRelativeLayout).setDataProvider(object : ExposureCallback {
                override fun getExposureItems(position: Int): List<ExposureItem>? {
                    val bean = moduleBean ?: return null
                    val games = bean.gameComponent!!
                    val result = mutableListOf<ExposureItem>()
                    for (i in 0 until games.size) {
                        // Only the first getSpanCount() games are reported. For example, a phone
                        // at font level 3 gives a span of 4, so out of 6 games, items 0 to 3 are
                        // reported with positions "0" to "3".
                        if (i >= getSpanCount()) {
                            break
                        }
                        val item = games[i]
                        result.add(
                            ExposureGameData(
                                item.quickgame?.pkgName,
                                i.toString(),
                                if (item.quickgame?.recommendSentence == null) "0"
                                else "1",
                                item.quickgame?.gameps
                            )
                        )
                    }
                    return result
                }

                // Carries the module id, the m() value and the allowed label.
                override fun getExposureHolder(): ExposureItemHolder? {
                    val bean = moduleBean ?: return null
                    return TopModuleExposureHolder(
                        bean.moduleId,
                        this@FourSingleRowItemViewHolder.m(),
                        bean.allowedLabel
                    )
                }

                // Returns null for the container.
                override fun getExposureContainer(): ViewGroup? {
                    return null
                }

                // Returns null for every position's tag.
                override fun getExposureTag(position: Int): String? {
                    return null
                }
            })
        }
    }

    // Column count depends on the device type and the font size level.
    private fun getSpanCount(): Int {
        // The cast throws if the root view's context is not an Activity. For example, a pad at
        // font level 5 gets 7 columns, and a phone at level 6 gets 2.
        return if (DeviceUtils.isPad(rootView.context as Activity)) {
            val level = MiniGameFontUtils.getFontLevel(BaseApplication.appContext)
            // The test is the same as level >= 6, so levels 6 and higher get the smaller count.
            if (level >= 7 || level == 6) {
                4
            } else {
                7
            }
        } else {
            val level = MiniGameFontUtils.getFontLevel(BaseApplication.appContext)
            if (level >= 7 || level == 6) {
                2
            } else {
                4
            }
        }
    }

    companion object
}
