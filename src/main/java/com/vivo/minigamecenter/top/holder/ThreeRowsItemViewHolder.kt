/*
 * Renders one module card in an outer list: a header with title, icon and a "more" action above a
 * nested list of games. initView looks up the views and picks a linear or grid layout for the
 * nested list. onBindData stores the module bean and tracking info. The header click, the exposure
 * callbacks and onGameItemClick all read those two fields later, so they only yield data after a
 * bind. Game taps from the adapter reach onGameItemClick, which reports the click and then
 * launches the game.
 */
package com.vivo.minigamecenter.top.holder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cc.ExposureInfo
import cc.TopModuleItem
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.GameItemAdapter
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import dc.ModuleReporter
import ec.ClickReporter
import h7.GameLauncher
import i8.setRoundedBackground
import j8.ExposureData
import j8.ExposureDataProvider
import j8.ExposureItem
import k8.ExposureItemBean
import o7.ClickEventInfo
import qc.BaseItem
import qc.BaseViewHolder
import app.router.VRouter
import yb.ExposureParams

class ThreeRowsItemViewHolder(parent: ViewGroup, @LayoutRes finalLayout: Int) : BaseViewHolder<TopModuleItem>(parent, finalLayout) {

    /**
     * All view fields stay null until initView finds them, so every use goes through safe calls.
     */
    private var headerView: CardHeaderView? = null
    private var container: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: GameItemAdapter? = null
    /**
     * Replaced on each bind; the exposure and click callbacks read whatever bean is current when
     * they fire, not the one present when they were created.
     */
    private var moduleBean: TopModuleBean? = null
    private var trackInfo: ExposureInfo? = null

    init {
        initAdapter()
    }

    private fun initAdapter() {
        adapter = GameItemAdapter()
        // Routes adapter taps to the holder's own handler, which can add module and tracking
        // context the adapter does not hold.
        adapter?.setOnItemClickListener(object : GameItemAdapter.OnGameItemClickListener {
            override fun onGameItemClick(singleGameItem: SingleGameItem, position: Int) {
                this@ThreeRowsItemViewHolder.onGameItemClick(singleGameItem, position)
            }
        })
        recyclerView?.adapter = adapter
    }

    override fun onBindData(data: BaseItem?, position: Int) {
        val item = data as? TopModuleItem
        moduleBean = item?.moduleBean
        trackInfo = item?.trackInfo
        headerView?.bindData(
            CardHeaderView.ViewData(
                moduleBean?.title,
                moduleBean?.modularIcon,
                R.drawable.mini_top_boy_loves
            )
        )
        headerView?.setOnMoreClickListener {
            val pos = adapterPosition
            // Reports with the holder's current adapter position, which is read at click time
            // rather than at bind time.
            ModuleReporter.reportModuleClick(pos, moduleBean, trackInfo, "0")
            VRouter.navigation(rootView.context, "/gameList") {
                interceptor = { intent ->
                    intent.putExtra("module_id", moduleBean?.moduleId.toString())
                    intent.putExtra("module_source_type", "m_shupaisanhang")
                    intent.putExtra("module_name", moduleBean?.title)
                }
            }
        }

        // 处理 gameComponents
        val gameList = moduleBean?.gameComponents?.map { gameComponent -> SingleGameItem(gameComponent.quickgame) } ?: emptyList()
        adapter?.l(gameList)
    }

    override fun initView(itemView: View) {
        headerView = itemView.findViewById(R.id.header)
        container = itemView.findViewById<ConstraintLayout>(R.id.cl_container)?.apply {
            setRoundedBackground(
                this,
                DisplayUtils.getDimen(R.dimen.mini_size_16),
                DisplayUtils.getColor(R.color.mini_common_item_top_bg_color),
                true,
                false
            )
        }

        recyclerView = itemView.findViewById<RecyclerView>(R.id.rv_game_list)?.apply {
            // Turned off so the nested list does not take part in nested scrolling with the outer
            // list.
            this.isNestedScrollingEnabled = false
        }

        // Phones that are not large screens get a linear layout; large screens and tablets get a
        // grid with getSpanCount columns.
        if (!DeviceUtils.isLargeScreen(rootView.context as? Activity) && !DeviceUtils.isTablet) {
            recyclerView?.layoutManager = SuperLinearLayoutManager(itemView.context)
        } else {
            recyclerView?.layoutManager = SuperGridLayoutManager(itemView.context, getSpanCount())
        }
        recyclerView?.adapter = adapter

        if (itemView is ExposureRelativeLayout) {
            itemView.setDataProvider(object : ExposureDataProvider {
                override fun getExposureContainer(): ViewGroup? = recyclerView

                override fun getExposureData(): ExposureData? {
                    // Returns null until both the bean and tracking info have been bound, so no
                    // exposure data is produced for an unbound card.
                    val m = moduleBean ?: return null
                    val t = trackInfo ?: return null
                    return ExposureParams(
                        m.moduleId.toString(),
                        adapterPosition.toString(),
                        m.allowedLabel.toString(),
                        m.title,
                        "",
                        t.requestId,
                        t.baseRequestId,
                        t.costTime,
                        ""
                    )
                }

                override fun getItemKey(index: Int): String? {
                    val m = moduleBean ?: return null
                    if (index < 0) {
                        return null
                    }
                    val components = m.gameComponents!!
                    if (index >= components.size) {
                        return null
                    }
                    val t = components.get(index)
                    // The key joins the package name and index, so package "a.b" at index 2 gives
                    // "a.b2". A missing package gives just "2".
                    return (t.quickgame?.pkgName ?: "") + index
                }

                // Returns a single-entry list for one index, or null when the bean is unbound or
                // the index is out of range.
                override fun getItemData(index: Int): MutableList<ExposureItem>? = ArrayList<ExposureItem>().let {
                    val m = moduleBean ?: return null
                    if (index < 0) {
                        return null
                    }
                    val components = m.gameComponents!!
                    if (index >= components.size) {
                        return null
                    }
                    val t = components.get(index)
                    val q = t.quickgame
                    it.add(
                        ExposureItemBean(
                            q?.pkgName,
                            index.toString(),
                            if (q?.recommendSentence == null) "0" else "1",
                            q?.gameps,
                            q?.gameType,
                            q?.charmId,
                            q?.testStrategy
                        )
                    )
                    return it
                }

            })
        }
    }

    private fun getSpanCount(): Int {
        // Non-tablets always use 2 columns. On tablets only the fifth screen-style branch gives 1.
        if (!DeviceUtils.isTablet) {
            return 2
        }
        return DeviceUtils.selectByScreenStyle(
            itemView.context,
            { 2 }, { 2 }, { 2 }, { 2 }, { 1 }
        )
    }

    private fun onGameItemClick(item: SingleGameItem, position: Int) {
        // Carries both positions: adapterPosition is the card's place in the outer list, and
        // position is the game's place inside this card.
        val clickInfo = ClickEventInfo(
            item.pkgName,
            moduleBean?.moduleId.toString(),
            adapterPosition,
            position,
            item.gameVersionCode,
            item.screenOrient,
            item.downloadUrl,
            item.rpkCompressInfo,
            item.rpkUrlType
        ).apply {
            sourceType = moduleBean?.sourceType
            gameps = item.gameps
            recommendFlag = if (item.recommendSentence == null) "0" else "1"
            allowedLabel = moduleBean?.allowedLabel?.toString()
            rank = moduleBean?.title
            requestId = trackInfo?.requestId
            baseRequestId = trackInfo?.baseRequestId
            costTime = trackInfo?.costTime
            charmId = item.charmId.toString()
            testStrategy = item.testStrategy
        }
        // The click is reported before the launch call, so it is recorded even if launching leaves
        // the screen.
        ClickReporter.reportGameClick(rootView.context, clickInfo)
        GameLauncher.launchGame(item)
    }
}
