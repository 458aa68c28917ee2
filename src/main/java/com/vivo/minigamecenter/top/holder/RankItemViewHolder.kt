/*
 * Shows a card with three game-ranking tabs and a grid of games for the selected ranking, placing
 * the top three in second, first, third order. bindViews finds the views, sets the grid layout
 * manager and registers an exposure provider; bindData then stores the module and tracking info,
 * fills the tab titles, resets the selection to ranking 0 and submits the built list. Tab clicks
 * go through selectRanking, which rebuilds the list, records the adapter's selected index and
 * refreshes exposure. The exposure provider, sort type and click reports all read module,
 * trackInfo and the adapter's selected position, so they follow whichever tab was chosen last.
 */
package com.vivo.minigamecenter.top.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import item.ExposureInfo
import item.TopModuleItem
import device.DeviceStateUtils
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.bean.GameBean
import app.util5.DeviceUtils
import app.util5.EventBusUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.RankAdapter
import com.vivo.minigamecenter.top.bean.Ranking
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import db.RankItem
import modulereport.ModuleReporter
import report.ClickReporter
import report.ExperimentHelper
import game.GameLauncher
import ui.setRoundBackground
import exposure.ExposureData
import exposure.ExposureDataProvider
import exposure.ExposureItem
import exposurebean.ExposureItemBean
import click.ClickEventInfo
import res.DimenResolver
import recycler.BaseViewHolder
import recycler.ItemData
import event.RankMoreEvent
import trace.ExposureParams

class RankItemViewHolder(parent: ViewGroup, viewType: Int) : BaseViewHolder<TopModuleItem>(parent, viewType) {

    private var headerView: CardHeaderView? = null
    private var clContainer: ConstraintLayout? = null
    private var background: View? = null
    private var rvRank: RecyclerView? = null

    /**
     * Tab views come in three sets: the hot views stand for ranking index 0, the new views for 1
     * and the top views for 2, as wired in bindData and selectRanking.
     */
    private var hotBackground: View? = null
    private var newBackground: View? = null
    private var topBackground: View? = null
    private var hotIcon: View? = null
    private var newIcon: View? = null
    private var topIcon: View? = null
    private var hotText: TextView? = null
    private var newText: TextView? = null
    private var topText: TextView? = null

    /**
     * Replaced on every bind and read later by the exposure provider, the more-button handler and
     * click reporting; both stay null until the first bind.
     */
    private var module: TopModuleBean? = null
    private var trackInfo: ExposureInfo? = null

    /**
     * Item taps from the grid carry the tapped position and game into reportGameClick, which
     * reports the click and then launches the game.
     */
    private var adapter: RankAdapter? = RankAdapter(rootView.context).apply {
        setOnItemClickListener(object : RankAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, bean: GameBean?) {
                reportGameClick(bean, position)
            }
        })
    }

    /**
     * Property initializers run in declaration order, so adapter is already built here; it is only
     * attached if rvRank is already set.
     */
    init {
        rvRank?.adapter = adapter
    }

    override fun bindViews(itemView: View) {
        headerView = itemView.findViewById(R.id.header)
        clContainer = itemView.findViewById(R.id.cl_container)
        val bgView = itemView.findViewById<View>(R.id.view_bg)
        bgView.setRoundBackground(
            DimenResolver.getDimen(R.dimen.mini_size_16),
            DimenResolver.getColor(R.color.mini_common_item_top_bg_color),
            true
        )
        background = bgView
        rvRank = itemView.findViewById(R.id.rv_rank)
        rvRank?.isNestedScrollingEnabled = false

        hotBackground = itemView.findViewById(R.id.view_bg_hot)
        newBackground = itemView.findViewById(R.id.view_bg_new)
        topBackground = itemView.findViewById(R.id.view_bg_top)
        hotIcon = itemView.findViewById(R.id.view_icon_hot)
        newIcon = itemView.findViewById(R.id.view_icon_new)
        topIcon = itemView.findViewById(R.id.view_icon_top)
        hotText = itemView.findViewById(R.id.tv_hot)
        newText = itemView.findViewById(R.id.tv_new)
        topText = itemView.findViewById(R.id.tv_top)

        hotBackground?.let {
            DeviceStateUtils.applyState(it, 0)
        }
        newBackground?.let {
            DeviceStateUtils.applyState(it, 0)
        }
        topBackground?.let {
            DeviceStateUtils.applyState(it, 0)
        }
        hotText?.let {
            DeviceStateUtils.applyState(it, 0)
        }
        newText?.let {
            DeviceStateUtils.applyState(it, 0)
        }
        topText?.let {
            DeviceStateUtils.applyState(it, 0)
        }

        // The hot tab starts selected, matching the selected position 0 that bindData gives the
        // adapter.
        hotBackground?.isSelected = true
        hotIcon?.isSelected = true
        hotText?.isSelected = true

        // The span count also sets the row width that buildItems pads and trims against, so both
        // must use the same screen rules.
        rvRank?.layoutManager = SuperGridLayoutManager(rootView.context, getSpanCount())

        // 配置曝光数据
        if (itemView is ExposureConstraintLayout) {
            itemView.setExposureProvider(object : ExposureDataProvider {
                // Looks up the game at this position in the currently selected ranking's games
                // list; a missing module, negative position, missing adapter or position past the
                // list end yields null, so nothing is exposed.
                override fun getItemList(position: Int): MutableList<ExposureItem>? {
                    if (module == null) return null

                    if (position < 0) return null
                    val index = adapter?.getSelectedPosition() ?: return null
                    val gameList = module!!.moduleConfig?.rankings?.getOrNull(index)?.games ?: ArrayList()

                    if (position >= gameList.size) return null

                    val gameBean = gameList[position]
                    val pkgName = gameBean.pkgName
                    // Reports "1" when the game has a recommend sentence and "0" when it is null.
                    val moveRecommend = if (gameBean.recommendSentence == null) "0" else "1"
                    val exposureItem: ExposureItem = ExposureItemBean(
                        pkgName,
                        position.toString(),
                        moveRecommend,
                        gameBean.gameps,
                        gameBean.gameType,
                        gameBean.charmId,
                        gameBean.testStrategy
                    )

                    val exposeList: MutableList<ExposureItem> = ArrayList()
                    exposeList.add(exposureItem)

                    return exposeList
                }

                override fun getContainer(): ViewGroup? {
                    return rvRank
                }

                // The key joins package name, position and selected ranking index, e.g. "com.a.b",
                // position 4, ranking 1 gives "com.a.b41", so the same game in another tab gets a
                // distinct key.
                override fun getItemKey(position: Int): String? {
                    if (module == null) return null

                    if (position < 0) return null
                    val index = adapter?.getSelectedPosition() ?: return null
                    val moduleBean = module ?: return null
                    val gameList = moduleBean.moduleConfig?.rankings?.getOrNull(index)?.games ?: ArrayList()

                    if (position >= gameList.size) return null

                    val gameBean = gameList[position]
                    val pkgName = gameBean.pkgName.orEmpty()
                    return "$pkgName$position$index"
                }

                // Module-level exposure data; the sort type comes from the tab selected at the
                // time it is read.
                override fun getExposureData(): ExposureData? {
                    if (module == null) return null

                    val moduleBean = module ?: return null
                    return ExposureParams(
                        moduleBean.moduleId.toString(),
                        adapterPosition.toString(),
                        moduleBean.allowedLabel.toString(),
                        moduleBean.title,
                        getSortType(),
                        trackInfo!!.getTracePrimary(),
                        trackInfo!!.getTraceSecondary(),
                        trackInfo!!.getTraceTertiary(),
                        ""
                    )
                }
            }, true)
        }
    }

    /**
     * Foldable devices take one of five counts by screen style (5, 7, 7, 5, 3); other devices use
     * 5 in landscape and 3 in portrait.
     */
    private fun getSpanCount(): Int {
        return if (DeviceUtils.isFoldable()) {
            DeviceUtils.selectByScreenStyle(
                itemView.context,
                { 5 },
                { 7 },
                { 7 },
                { 5 },
                { 3 }
            )
        } else {
            if (!DeviceUtils.isPortrait(itemView.context)) {
                5
            } else {
                3
            }
        }
    }

    /**
     * The item must be a TopModuleItem, since the unchecked cast throws otherwise.
     */
    override fun bindData(item: ItemData?, position: Int) {
        module = (item as TopModuleItem).getModule()
        trackInfo = (item as? TopModuleItem)?.getExposureInfo()
        val moduleBean = module
        val rankings = moduleBean?.moduleConfig?.rankings
        // The first shown list is always built from ranking 0, whatever tab was selected before
        // the holder was recycled.
        val gameList = rankings?.getOrNull(0)?.games

        // 构建RankItem列表
        val list = buildItems(gameList)

        // Rankings that are missing give the matching tab an empty title.
        hotText?.text = rankings?.getOrNull(0)?.title.orEmpty()
        newText?.text = rankings?.getOrNull(1)?.title.orEmpty()
        topText?.text = rankings?.getOrNull(2)?.title.orEmpty()

        // A recycled holder may still show another tab selected; each bind shows ranking 0.
        listOf(hotBackground, hotIcon, hotText).forEach { it?.isSelected = true }
        listOf(newBackground, newIcon, newText, topBackground, topIcon, topText).forEach { it?.isSelected = false }
        adapter?.setSelectedPosition(0)
        adapter?.submitList(list)

        // Listeners are set again on every bind so they capture this bind's rankings rather than a
        // previous item's.
        hotBackground?.setOnClickListener {
            selectRanking(rankings, 0)
        }

        newBackground?.setOnClickListener {
            selectRanking(rankings, 1)
        }

        topBackground?.setOnClickListener {
            selectRanking(rankings, 2)
        }

        headerView?.setViewData(CardHeaderView.ViewData(module?.title))

        headerView?.setOnMoreClickListener {
            // The selected tab's code picks the index passed on, e.g. a selected tab whose code is
            // "new" gives 1, which posts RankMoreEvent(1, 2) when the experiment is on and
            // RankMoreEvent(2, 1) when it is off.
            val index = adapter?.getSelectedPosition() ?: 0
            val selectIndex = indexOfCode(rankings, index)
            // 根据当前选中的下标来判断
            if (ExperimentHelper.isEnabled()) {
                EventBusUtils.postEvent(RankMoreEvent(1, selectIndex + 1))
            } else {
                EventBusUtils.postEvent(RankMoreEvent(2, selectIndex))
            }

            // The "0" argument marks a more-button click; selectRanking reports tab switches with
            // "1".
            ModuleReporter.reportClick(
                adapterPosition,
                module,
                trackInfo,
                "0"
            )
        }
    }

    /**
     * 根据屏幕状态插入空白元素
     */
    private fun selectLayout(list: MutableList<RankItem>) {
        // Adds the spacer entries, each with no game, that centre a three-item row in the grid:
        // one for a span of 5, two for a span of 7 and none for a span of 3, matching the counts
        // in getSpanCount.
        if (DeviceUtils.isFoldable()) {
            DeviceUtils.selectByScreenStyle(itemView.context, {
                list.add(RankItem(null, 4, -1))
            }, {
                list.add(RankItem(null, 4, -1))
                list.add(RankItem(null, 4, -1))
            }, {
                list.add(RankItem(null, 4, -1))
                list.add(RankItem(null, 4, -1))
            }, {
                list.add(RankItem(null, 4, -1))
            }, {
            })
        } else if (!DeviceUtils.isPortrait(rootView.context)) {
            list.add(RankItem(null, 4, -1))
        }
    }

    /**
     * 构建RankItem列表的私有方法
     */
    private fun buildItems(list: List<GameBean>?): List<RankItem> {
        // A null list gives an empty result, but a shorter list still yields three top entries,
        // because getOrNull returns null for the missing games.
        val items = mutableListOf<RankItem>().apply {
            if (null != list) {
                // 根据屏幕状态插入空白元素
                selectLayout(this)
                // 前三名按第二、第一、第三的顺序插入
                add(RankItem(list.getOrNull(1), 1, 0))
                // Example in landscape with span 5: spacer, second, first, third, spacer fill row
                // one; a second spacer call then comes before games from index 3 onward.
                add(RankItem(list.getOrNull(0), 0, 1))
                add(RankItem(list.getOrNull(2), 2, 2))
                // 根据屏幕状态插入空白元素，再插入剩余元素
                selectLayout(this)
                // Entries from the fourth game on keep their list index as the third argument,
                // continuing after the top three's 0, 1, 2.
                for (i in 3 until list.size) {
                    val rankItem = RankItem(list.getOrNull(i), 3, i)
                    add(rankItem)
                }
            }
        }
        // Keeps at most two grid rows, e.g. span 5 keeps 10 entries: five in the top row, then one
        // spacer and games 3 to 6.
        return items.take(getSpanCount() * 2)
    }

    /**
     * Maps the ranking code at the given tab to 0 for "hot", 1 for "new" and 2 for "best"; an
     * unknown code, a missing ranking or a missing code all give 0.
     */
    private fun indexOfCode(rankings: List<Ranking>?, index: Int): Int {
        return when (rankings?.getOrNull(index)?.code) {
            "hot" -> 0
            "new" -> 1
            "best" -> 2
            else -> 0 // 默认返回0
        }
    }

    /**
     * Derives the reported sort type from the selected tab's code: "best" gives "2", "new" gives
     * "1", and anything else, including a missing ranking, gives "0".
     */
    private fun getSortType(): String {
        val index = adapter?.getSelectedPosition() ?: 0
        return when (module?.moduleConfig?.rankings?.getOrNull(index)?.code) {
            "best" -> "2"
            "new" -> "1"
            else -> "0"
        }
    }

    /**
     * Builds a click event from the module, the holder's adapter position, the tapped position and
     * the game fields, reports it, then launches the game.
     */
    private fun reportGameClick(bean: GameBean?, position: Int) {
        val moduleBean = module

        val moduleId = moduleBean?.moduleId
        val clickEventInfo = ClickEventInfo(
            bean?.pkgName,
            "$moduleId",
            adapterPosition,
            position,
            bean?.gameVersionCode,
            bean?.screenOrient,
            bean?.downloadUrl,
            bean?.rpkCompressInfo,
            bean?.rpkUrlType
        ).apply {
            setSourceType(moduleBean?.sourceType)
            setGameps(bean?.gameps)
            // Only the presence of highQualityRecommend is sent: "1" when set, "0" when null.
            setHighQualityRecommend(if (null == bean?.highQualityRecommend) "0" else "1")
            setSortType(getSortType())
            setTracePrimary(trackInfo?.getTracePrimary())
            setTraceSecondary(trackInfo?.getTraceSecondary())
            setTraceTertiary(trackInfo?.getTraceTertiary())
            setModuleTitle(moduleBean?.title ?: "")
            setAllowedLabel(moduleBean?.allowedLabel?.toString())
            setCharmId(bean?.charmId?.toString())
            setTestStrategy(bean?.testStrategy)
        }
        ClickReporter.report(rootView.context, clickEventInfo)
        GameLauncher.launch(bean)
    }

    /**
     * Selects exactly one of the three tab sets; an index outside 0 to 2 leaves the tab states
     * unchanged but still rebuilds the list from that index.
     */
    private fun selectRanking(rankings: List<Ranking>?, index: Int) {
        when (index) {
            0 -> {
                hotBackground?.isSelected = true
                hotIcon?.isSelected = true
                hotText?.isSelected = true

                newBackground?.isSelected = false
                newIcon?.isSelected = false
                newText?.isSelected = false

                topBackground?.isSelected = false
                topIcon?.isSelected = false
                topText?.isSelected = false
            }
            1 -> {
                hotBackground?.isSelected = false
                hotIcon?.isSelected = false
                hotText?.isSelected = false

                newBackground?.isSelected = true
                newIcon?.isSelected = true
                newText?.isSelected = true

                topBackground?.isSelected = false
                topIcon?.isSelected = false
                topText?.isSelected = false
            }
            2 -> {
                hotBackground?.isSelected = false
                hotIcon?.isSelected = false
                hotText?.isSelected = false

                newBackground?.isSelected = false
                newIcon?.isSelected = false
                newText?.isSelected = false

                topBackground?.isSelected = true
                topIcon?.isSelected = true
                topText?.isSelected = true
            }
        }
        val gameList = rankings?.getOrNull(index)?.games
        val items = buildItems(gameList)

        // The selected position is set before the list is submitted and exposure refreshed, so the
        // exposure provider and getSortType already read the new tab.
        adapter?.setSelectedPosition(index)
        adapter?.submitList(items)
        (itemView as? ExposureConstraintLayout)?.refreshExposure()

        // 上报榜单切换
        ModuleReporter.reportClick(
            adapterPosition,
            module,
            trackInfo,
            "1",
            tabTitle = rankings?.getOrNull(index)?.title
        )
    }
}
