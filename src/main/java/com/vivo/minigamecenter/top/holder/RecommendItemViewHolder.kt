/*
 * Shows one top-page module as a card with an avatar icon, a "more" header and a grid of
 * recommended games. initView finds the views, sizes the grid for the device, picks a spacing
 * decoration and registers an exposure data provider on the root view. onBindData stores the
 * module bean and tracking info, sets the click listeners and submits a capped game list to the
 * adapter. The exposure callbacks, the game click handler and the "more" click all read those two
 * stored fields, so each reflects the most recently bound item. Before the first bind, the
 * exposure callbacks return null.
 */
package com.vivo.minigamecenter.top.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import clickreport.ClickReporter
import app.feedback.ui.GridSpacingDecoration as GridSpacingItemDecoration
import com.vivo.game.util.ContextUtils
import com.vivo.minigamecenter.common.widgets.CardHeaderViewMore
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.RecommendGameAdapter
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.widgets.ItemSpaceDecoration
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import exposure.ExposureData
import exposure.ExposureDataProvider
import exposure.ExposureItem
import exposurebean.ExposureItemBean
import exposureparams.ExposureParams
import gamelaunch.GameLauncher
import gameinfo.ClickEventInfo
import imageconfig.AvatarConfig
import imageconfig.GameImageConfig
import modulereport.ModuleReporter
import app.router.VRouter
import topitem.ExposureInfo
import topitem.TopModuleItem
import viewholder.BaseItem
import viewholder.BaseViewHolder
import viewstyle.ViewBackgroundHelper

class RecommendItemViewHolder(parent: ViewGroup, itemViewId: Int) :
    BaseViewHolder<TopModuleItem>(parent, itemViewId) {

    private var iconView: ImageView? = null
    private var moreView: CardHeaderViewMore? = null
    private var containerLayout: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null
    private var gameAdapter: RecommendGameAdapter? = null

    /**
     * Set on every bind. Read later by the exposure provider and the click handlers, so they
     * describe the item currently shown.
     */
    private var moduleBean: TopModuleBean? = null
    private var trackInfo: ExposureInfo? = null

    init {
        gameAdapter = RecommendGameAdapter(GameImageConfig.create(ContextUtils.getContext()))
        recyclerView?.adapter = gameAdapter
    }

    /**
     * Runs before onBindData. It reads only device traits and static config, so it stays the same
     * across rebinds.
     */
    override fun initView(itemView: View) {
        iconView = itemView.findViewById(R.id.iv_icon)
        iconView?.let {
            // A resource id of 0 means no avatar is configured, so the bundled default drawable is
            // used.
            it.setImageResource(
                if (AvatarConfig.getAvatarRes() == 0) R.drawable.mini_top_item_recommend_avatar_1
                else AvatarConfig.getAvatarRes()
            )
            it.setOnClickListener(::onIconClick)
        }
        moreView = itemView.findViewById(R.id.ll_more)
        moreView?.let {
            ViewBackgroundHelper.applyRadius(it)
        }
        containerLayout = itemView.findViewById(R.id.cl_container)
        recyclerView = itemView.findViewById(R.id.rv_game_list)
        // Nested scrolling is off so the inner grid does not take scroll gestures from the outer
        // list.
        recyclerView?.isNestedScrollingEnabled = false
        // The same span count drives both the layout manager and the grid spacing decoration, so
        // the column spacing matches the column count.
        val spanCount = getSpanCount()
        recyclerView?.layoutManager = SuperGridLayoutManager(rootView.context, spanCount)
        // Tablet screens get equal spacing across columns, 26.5dp when folded and 28dp otherwise.
        // The remaining branch uses a fixed 10dp item space.
        if (DeviceUtils.isTabletScreen(rootView.context)) {
            recyclerView?.addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount,
                    DisplayUtils.dpToPx(
                        rootView.context,
                        if (DeviceUtils.isFoldedMode(rootView.context)) 26.5f else 28f
                    ),
                    0,
                    false
                )
            )
        } else if (DeviceUtils.isTabletScreen(rootView.context)) {
            recyclerView?.addItemDecoration(
                GridSpacingItemDecoration(spanCount, DisplayUtils.dpToPx(rootView.context, 26f), 0, false)
            )
        } else {
            recyclerView?.addItemDecoration(
                ItemSpaceDecoration(
                    DisplayUtils.getPx(R.dimen.mini_size_10)
                )
            )
        }
        // Exposure tracking is wired only when the root layout supports it. The anonymous provider
        // captures this holder, so it always reads the latest bound module.
        if (itemView is ExposureConstraintLayout) {
            itemView.setDataProvider(object : ExposureDataProvider {
                override fun getContainer(): ViewGroup? {
                    // Exposure visibility is measured against the game grid, not the whole card.
                    return recyclerView
                }

                override fun getExposureData(): ExposureData? {
                    // Returns null unless both the module bean and the tracking info are bound.
                    // adapterPosition is the card's place in the outer list.
                    return moduleBean?.let { moduleBean ->
                        trackInfo?.let { trackInfo ->
                            ExposureParams(
                                moduleBean.moduleId.toString(),
                                adapterPosition.toString(),
                                moduleBean.allowedLabel.toString(),
                                moduleBean.title,
                                "",
                                trackInfo.pageId,
                                trackInfo.pageType,
                                trackInfo.pageSource,
                                ""
                            )
                        }
                    }
                }

                override fun getExposureItems(position: Int): List<ExposureItem>? {
                    if (moduleBean != null) {
                        // An out-of-range position returns null instead of throwing. For example,
                        // with 6 components, position 6 gives null.
                        if (position < 0 || position >= moduleBean!!.gameComponents!!.size) return null
                        val component = moduleBean!!.gameComponents!![position]
                        val game = component.quickgame
                        return arrayListOf(
                            ExposureItemBean(
                                game?.pkgName,
                                position.toString(),
                                if (game?.recommendSentence == null) "0" else "1",
                                game?.gameps,
                                game?.gameType,
                                game?.charmId,
                                game?.testStrategy,
                            )
                        )
                    }
                    return null
                }

                override fun getExposureKey(position: Int): String? {
                    if (moduleBean != null) {
                        if (position < 0 || position >= moduleBean!!.gameComponents!!.size) return null
                        val component = moduleBean!!.gameComponents!![position]
                        val pkgName = component.quickgame?.pkgName ?: ""
                        // The package name and position are joined with no separator. For example,
                        // "pkg" at position 2 gives "pkg2", and a game with no package at position
                        // 2 gives "2".
                        return "$pkgName$position"
                    }
                    return null
                }
            })
        }
    }

    /**
     * Assumes the item is a TopModuleItem. The cast throws on any other type, and also on null.
     */
    override fun onBindData(item: BaseItem?, position: Int) {
        val data = item as TopModuleItem
        moduleBean = data.moduleBean
        trackInfo = data.trackInfo
        val gameList = moduleBean?.gameComponents ?: emptyList()
        // Listeners are set again on every bind. Each setOnClickListener replaces the one set
        // before.
        moreView?.let {
            it.setOnClickListener(::onMoreClick)
        }
        gameAdapter?.let {
            it.setOnItemClickListener(object : RecommendGameAdapter.OnItemClickListener {
                // Reports the click first, then launches the game. Both use the tapped wrapper's
                // quick game.
                override fun onItemClick(position: Int, gameWrapper: GameBeanWrapper) {
                    ClickReporter.report(
                        rootView.context, ClickEventInfo(
                            gameWrapper.quickgame!!.pkgName,
                            moduleBean!!.moduleId.toString(), adapterPosition, position,
                            gameWrapper.quickgame?.gameVersionCode,
                            gameWrapper.quickgame?.screenOrient,
                            gameWrapper.quickgame?.downloadUrl,
                            gameWrapper.quickgame?.rpkCompressInfo,
                            gameWrapper.quickgame?.rpkUrlType,
                        ).apply {
                            sourceType = moduleBean?.sourceType
                            gameps = gameWrapper.quickgame?.gameps
                            recommendFlag =
                                if (gameWrapper.quickgame?.recommendSentence == null) "0" else "1"
                            allowedLabel = moduleBean?.allowedLabel?.toString()
                            charmId = gameWrapper.quickgame?.charmId?.toString()
                            testStrategy = gameWrapper.quickgame?.testStrategy
                            pageId = trackInfo?.pageId
                            pageType = trackInfo?.pageType
                            pageSource = trackInfo?.pageSource
                            title = moduleBean?.title
                        }
                    )
                    GameLauncher.launch(gameWrapper.quickgame)
                }

            })
            // Shows at most two full rows. The cap is always twice the span count: a phone gets 3
            // columns and up to 6 games, and a tablet gets 5 columns and up to 10. Shorter lists
            // are shown whole.
            it.submitList(gameList.take(getLimitCount()))
        }
    }

    private fun onMoreClick(v: View?) {
        // The module click is reported before navigating, with "0" as the last report argument.
        ModuleReporter.report(adapterPosition, moduleBean, trackInfo, "0")
        VRouter.navigation(rootView.context, "/gameList") {
            // The interceptor block adds the module id, a fixed source type string and the module
            // title to the intent that opens the game list.
            interceptor = { intent ->
                intent.putExtra("module_id", moduleBean!!.moduleId.toString())
                intent.putExtra("module_source_type", "m_three_two_rows")
                intent.putExtra("module_name", moduleBean!!.title)
            }
        }
    }

    private fun onIconClick(v: View?) {
        ModuleReporter.reportIconClick()
    }

    /**
     * On foldables, selectByScreenStyle picks one of five lambdas by screen style, giving 5, 8, 8,
     * 5 or 3 columns. Other tablets get 5 and all other devices get 3.
     */
    fun getSpanCount(): Int = if (DeviceUtils.isFoldable()) {
        DeviceUtils.selectByScreenStyle(itemView.context, { 5 }, { 8 }, { 8 }, { 5 }, { 3 })
    } else if (DeviceUtils.isTabletScreen(itemView.context)) {
        5
    } else {
        3
    }

    /**
     * Mirrors getSpanCount branch by branch, with each value doubled (10, 16, 16, 10, 6), so the
     * list passed to the adapter fills exactly two rows of the grid.
     */
    private fun getLimitCount(): Int = if (DeviceUtils.isFoldable()) {
        DeviceUtils.selectByScreenStyle(itemView.context, { 10 }, { 16 }, { 16 }, { 10 }, { 6 })
    } else if (DeviceUtils.isTabletScreen(itemView.context)) {
        10
    } else {
        6
    }
}
