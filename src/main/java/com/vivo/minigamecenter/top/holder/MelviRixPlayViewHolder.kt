/*
 * Shows the recently played games card: a fixed-title header above a MelviRixListView that
 * receives the bound games. The header's "more" action opens the "/melvirix" route and reports an
 * event. onBindView sets up the header, snapping, list configuration and exposure provider once
 * per view. onBindData stores the RecentLoveItem in model and passes its games, with m(), to
 * showGames. The exposure callbacks read model when they are called. onRecycle calls s() on the
 * list's adapter.
 */
package com.vivo.minigamecenter.top.holder

import android.view.View
import android.view.ViewGroup
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.utils.exposure.callback.ExposureCallback
import com.vivo.minigamecenter.core.utils.exposure.callback.ExposureItem
import com.vivo.minigamecenter.core.utils.exposure.callback.ExposureItemHolder
import com.vivo.minigamecenter.core.utils.exposure.report.DataReporter
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.exposure.RecentLoveExposure
import com.vivo.minigamecenter.top.exposure.item.GameExposureItem
import com.vivo.minigamecenter.top.item.RecentLoveItem
import com.vivo.minigamecenter.top.view.recentlyloveplay.MelviRixListView
import com.vivo.minigamecenter.ui.list.BaseViewHolder
import com.vivo.minigamecenter.ui.list.ListItem
import com.vivo.minigamecenter.ui.list.scroll.RecyclerViewUtils
import com.vivo.minigamecenter.ui.list.util.ListChecks
import com.vivo.minigamecenter.ui.view.ViewConfigs
import com.vivo.scroll.snap.FlingSnapHelper
import com.vivo.springkit.nestedScroll.NestedScrollLayout

/**
 *
 * @Description 最近好玩
 *
 */

class MelviRixPlayViewHolder(parent: ViewGroup, viewType: Int) :
    BaseViewHolder<RecentLoveItem>(parent, viewType) {
    private var headerView: CardHeaderView? = null
    private var recyclerView: MelviRixListView? = null
    /**
     * Stays null until a RecentLoveItem is bound. A bind with any other item type leaves the
     * previous model in place.
     */
    private var model: RecentLoveItem? = null
    private var nestedScrollLayout: NestedScrollLayout? = null
    private var flingSnapHelper: FlingSnapHelper? = null

    override fun onBindData(item: ListItem?, position: Int) {
        if (item is RecentLoveItem) {
            model = item
            val list = item.games
            // When games is null, showGames is skipped and the list keeps whatever it showed
            // before.
            if (list != null) {
                recyclerView?.showGames(list, m())
            }
        }
    }

    override fun onBindView(itemView: View) {
        headerView = itemView.findViewById(R.id.header)
        nestedScrollLayout = itemView.findViewById(R.id.nsl_container)
        val viewData = CardHeaderView.ViewData(itemView.context.getString(R.string.mini_top_recent_love_play))
        headerView?.bindData(viewData)
        headerView?.setOnMoreClickListener {
            // Navigation happens before the click is reported.
            VRouter.navigation(rootView.context, "/melvirix")
            DataReporter.report("001|012|275|113", 2, null)
        }
        recyclerView = itemView.findViewById(R.id.recycler_recent_love_play)
        flingSnapHelper = FlingSnapHelper()
        // ViewConfigs.setUp runs before the snap helper is attached and before
        // RecyclerViewUtils.configure.
        recyclerView?.let { ViewConfigs.setUp(it) }
        flingSnapHelper?.attachToRecyclerView(recyclerView)
        nestedScrollLayout?.setFlingSnapHelper(flingSnapHelper)
        nestedScrollLayout?.setDynamicDisallowInterceptEnable(false)
        RecyclerViewUtils.configure(recyclerView)

        bindExposure(itemView)
    }

    override fun onRecycle() {
        super.onRecycle()
        recyclerView?.let {
            it.adapter?.s()
        }
    }

    /**
     * 处理曝光回调
     */
    private fun bindExposure(view: View) {
        // A safe cast: if the view is not an ExposureRelativeLayout, no exposure provider is
        // registered.
        val exposureLayout = view as? ExposureRelativeLayout
        exposureLayout?.apply {
            setDataProvider(object : ExposureCallback {

                override fun getContainer(): ViewGroup? {
                    return null
                }

                override fun getModuleExposure(): ExposureItemHolder? {
                    // Returns null before any item is bound. Otherwise it returns a
                    // RecentLoveExposure built with no arguments.
                    model ?: run {
                        return null
                    }
                    return RecentLoveExposure()
                }

                override fun getItemKey(i: Int): String? {
                    // getOrNull returns null for any out-of-range index, negative or too large.
                    return model?.games?.getOrNull(i)?.pkgName
                }

                // Index i only gates the call: if i is in range, exposures for every game are
                // returned. For example, with 4 games, i=1 yields four items with positions "0" to
                // "3", while i=4 yields an empty list.
                override fun getItemExposures(i: Int): List<ExposureItem>? {
                    model ?: run {
                        return emptyList()
                    }
                    val games = model?.games
                    if (games == null || ListChecks.isEmpty(games) || i >= games.size) {
                        return emptyList()
                    }
                    val items = mutableListOf<ExposureItem>()
                    for (index in games.indices) {
                        games[index].let {
                            // A label of 1 or 2 counts as reserved by the user (1); any other
                            // label gives 0.
                            val isReservedByUser = if (it.label == 1 || it.label == 2) 1 else 0
                            // An apkActiveStatus of 1 counts as added; every other value gives 0.
                            val isAdded = if (it.apkActiveStatus == 1) 1 else 0
                            items.add(
                                GameExposureItem(
                                    it.gameps, it.pkgName, index.toString(),
                                    it.recommendFlag, isReservedByUser, it.gameType,
                                    isAdded
                                )
                            )
                        }
                    }
                    return items
                }

            })
        }
    }

    companion object
}
