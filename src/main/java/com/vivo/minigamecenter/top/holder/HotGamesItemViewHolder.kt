/*
 * Shows a top-page module of hot games as a header plus a horizontally scrolling grid, and reports
 * clicks and exposures for it. onBindView runs first: it finds the views, shares one snap helper
 * between the list and its nested-scroll container, sets up the grid, and registers an exposure
 * callback. onBindData then stores the module bean, wires the header's more button to a report and
 * a game-list navigation, and installs a new adapter. The click handlers and the exposure callback
 * read moduleBean when they fire, so they act on the most recently bound module and yield nothing
 * before the first bind.
 */
package com.vivo.minigamecenter.top.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.utils.exposure.callback.ExposureCallback
import com.vivo.minigamecenter.core.utils.exposure.callback.ExposureItem
import com.vivo.minigamecenter.core.utils.exposure.callback.ExposureItemHolder
import com.vivo.minigamecenter.core.utils.exposure.data.ExposureData
import com.vivo.minigamecenter.core.utils.exposure.report.DataReporter
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.game.GameDownloadHelper
import com.vivo.minigamecenter.game.report.ClickReport
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.HotGamesAdapter
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.decoration.GridSpaceDecoration
import com.vivo.minigamecenter.top.exposure.ModuleExposure
import com.vivo.minigamecenter.top.item.TopModuleItem
import com.vivo.minigamecenter.top.launch.GameRouter
import com.vivo.minigamecenter.ui.list.BaseViewHolder
import com.vivo.minigamecenter.ui.list.ListItem
import com.vivo.minigamecenter.ui.list.ParentTouchListener
import com.vivo.minigamecenter.ui.list.scroll.RecyclerViewUtils
import com.vivo.minigamecenter.ui.list.util.ListChecks
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.scroll.snap.FlingSnapHelper
import com.vivo.springkit.nestedScroll.NestedScrollLayout

/**
 * Views and helpers are nullable because they are assigned in onBindView rather than in the
 * constructor.
 */
class HotGamesItemViewHolder(parent: ViewGroup, viewType: Int) : BaseViewHolder<TopModuleItem>(parent, viewType) {
    private var headerView: CardHeaderView? = null
    private var recyclerView: RecyclerView? = null
    private var moduleBean: TopModuleBean? = null
    private var nestedScrollLayout: NestedScrollLayout? = null
    private var flingSnapHelper: FlingSnapHelper? = null

    override fun onBindData(item: ListItem?, position: Int) {
        // The cast throws if item is null or is not a TopModuleItem.
        val hotGamesData = item as TopModuleItem
        this.moduleBean = hotGamesData.bean
        val list = moduleBean?.gameComponent
        headerView?.bindData(CardHeaderView.ViewData(moduleBean?.title))
        // The listener reads moduleBean when clicked, not when it is set, so it follows later
        // rebinds.
        headerView?.setOnMoreClickListener {
            val hashMap = HashMap<String, String?>()
            hashMap["module_id"] = moduleBean?.moduleId?.toString()
            hashMap["m_position"] = m().toString()
            DataReporter.report("001|002|275|113", 2, hashMap)
            // These extras call toString on a possibly null id, so a missing id is sent as the
            // text "null", whereas the report map above puts a null value.
            VRouter.navigation(rootView.context, "/gameList") {
                interceptor = { intent ->
                    intent.putExtra("module_id", moduleBean?.moduleId.toString())
                    intent.putExtra("module_source_type", "m_tophot")
                    intent.putExtra("module_name", moduleBean?.title)
                    intent.putExtra("isFromHotGames", true)
                }
            }
        }
        // Rounds the game count down to a step of 6, 9 or 12, with 0 for an empty list or fewer
        // than six games. For example, 5 games give 0, 10 give 9 and 20 give 12.
        val columnsNum = if (!ListChecks.isEmpty(list)) {
            when {
                list!!.size < 6 -> 0
                list.size < 9 -> 6
                list.size < 12 -> 9
                else -> 12
            }
        } else {
            0
        }
        // A new adapter is built on every bind, and a null game list is passed as an empty list.
        val adapter = HotGamesAdapter(rootView.context, list ?: emptyList(), columnsNum)
        adapter.setOnItemClickListener(object : HotGamesAdapter.OnItemClickListener {
            // i is the tapped position as reported by the adapter, and it is also sent in the
            // click report.
            override fun onItemClick(i: Int, gameWrapper: GameBeanWrapper) {
                val quickgame = gameWrapper.getQuickgame()
                val clickReport = ClickReport(
                    quickgame?.pkgName,
                    moduleBean?.moduleId.toString(),
                    m(),
                    i,
                    quickgame?.getGameVersionCode(),
                    quickgame?.getScreenOrient(),
                    quickgame?.getDownloadUrl(),
                    quickgame?.getRpkCompressInfo(),
                    quickgame?.getRpkUrlType()
                )
                clickReport.setModuleSourceType("m_tophot")
                clickReport.setGameps(quickgame?.gameps)
                // The flag is "1" when the game has a recommend sentence and "0" otherwise.
                clickReport.setRecommendSentenceFlag(if (quickgame?.recommendSentence == null) "0" else "1")
                clickReport.setAllowedLabel(moduleBean?.allowedLabel?.toString())
                // The game is launched first, and then the download helper is told about the
                // click.
                GameRouter.launchGame(rootView.context, clickReport)
                GameDownloadHelper.GameLauncher.onGameClick(quickgame)
            }
        })
        recyclerView?.adapter = adapter
    }

    override fun onBindView(itemView: View) {
        this.headerView = itemView.findViewById(R.id.header)
        this.recyclerView = itemView.findViewById(R.id.mini_top_hot_games_recycler_view)
        this.nestedScrollLayout = itemView.findViewById(R.id.nsl_container)
        // The same helper instance is attached to the list and handed to the nested-scroll layout,
        // so both work with one snapping state.
        this.flingSnapHelper = FlingSnapHelper()
        flingSnapHelper?.attachToRecyclerView(this.recyclerView)
        nestedScrollLayout?.setFlingSnapHelper(flingSnapHelper)
        nestedScrollLayout?.setDynamicDisallowInterceptEnable(false)
        RecyclerViewUtils.configure(recyclerView)
        // With three spans in horizontal orientation, the games fill three rows and scroll
        // sideways.
        recyclerView?.layoutManager = SuperGridLayoutManager(rootView.context, 3, RecyclerView.HORIZONTAL, false)
        recyclerView?.addItemDecoration(GridSpaceDecoration())
        val listener =
            ParentTouchListener(itemView.context) { recyclerView?.parent }
        recyclerView?.addOnItemTouchListener(listener)
        // Exposure tracking is wired only when the root view is an ExposureRelativeLayout.
        if (itemView is ExposureRelativeLayout) {
            itemView.bindExposureCallback(object : ExposureCallback {
                override fun getContainer(): ViewGroup? {
                    return recyclerView
                }

                override fun getModuleExposure(): ExposureItemHolder? {
                    // Returns null until onBindData has stored a bean.
                    val moduleBean = moduleBean ?: return null
                    return ModuleExposure(moduleBean.moduleId, m(), moduleBean.allowedLabel)
                }

                // The key is the package name followed by the index. For example, package "a.b" at
                // index 3 gives "a.b3", and a null package name gives "null3".
                override fun getItemKey(i: Int): String? {
                    val moduleBean = moduleBean
                    if (moduleBean == null || i < 0) {
                        return null
                    }
                    val list = moduleBean.gameComponent
                    // Once a bean is set, this assumes gameComponent is non-null; a null list
                    // throws here.
                    if (i >= list!!.size) {
                        return null
                    }
                    val quickgame = list[i].getQuickgame()
                    return StringBuilder().append(quickgame?.pkgName).append(i).toString()
                }

                // Each valid index yields a list with exactly one ExposureData holding the package
                // name, the index as text, a "0"/"1" flag for whether a recommend sentence exists,
                // and gameps.
                override fun getItemExposures(i: Int): MutableList<ExposureItem>? {
                    val moduleBean = moduleBean
                    if (moduleBean == null || i < 0) {
                        return null
                    }
                    val list = moduleBean.gameComponent
                    if (i >= list!!.size) {
                        return null
                    }
                    val list2 = arrayListOf<ExposureItem>()
                    list2.add(
                        ExposureData(
                            list[i].getQuickgame()?.pkgName,
                            i.toString(),
                            if (list[i].getQuickgame()
                                    ?.getRecommendSentence() == null
                            ) "0" else "1",
                            list[i].getQuickgame()?.gameps
                        )
                    )
                    return list2
                }

            }, true)
        }
    }
}
