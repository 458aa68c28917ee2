/*
 * A RecyclerView view holder that shows one module as a card with a header and a grid of games,
 * where the number of columns and the number of games shown depend on the device. initView sets up
 * the card: its rounded background, the header, the grid layout manager with spacing, and, when
 * the root is an ExposureRelativeLayout, an exposure data provider. onBindData stores the module
 * bean and its exposure info, then sets the "more" click handler (report, then open /gameList),
 * sets the per-game click handler (report, then launch) and submits the shortened list. The click
 * handlers and exposure callbacks read topModule and reportParams when they fire, so they always
 * use the latest bound module; the exposure callbacks return null until a bind has happened.
 */
package com.vivo.minigamecenter.top.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import click.ClickReporter
import app.feedback.ui.GridSpacingDecoration as GridSpacingItemDecoration
import com.vivo.game.util.AppContext
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DimenUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.GameSectionAdapter
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.widgets.ItemSpaceDecoration
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import event.ClickEventInfo
import exposure.ExposureData
import exposure.ExposureDataProvider
import exposure.ExposureItem
import exposureitem.ExposureItemBean
import item.ExposureInfo
import item.TopModuleItem
import launcher.GameLauncher
import loader.ItemLoader
import recycler.BaseItem
import recycler.BaseViewHolder
import report.ModuleReporter
import reportparams.ExposureParams
import app.router.VRouter
import viewutil.setRoundedBackground

class ThreeTwoRowsNewItemViewHolder(
    parent: ViewGroup,
    viewType: Int
) : BaseViewHolder<TopModuleItem>(parent, viewType) {

    /**
     * Replaced on every bind; the listeners and exposure callbacks read it when an event fires
     * rather than when they are set up.
     */
    private var topModule: TopModuleBean? = null
    private var gameList: RecyclerView? = null
    private var cardHeader: CardHeaderView? = null
    private var gameAdapter: GameSectionAdapter? = null
    private var containerLayout: ConstraintLayout? = null
    /**
     * Holds algoId, strategyId and filterId for reports; null when the bound item has no exposure
     * info.
     */
    private var reportParams: ExposureInfo? = null

    init {
        // One adapter is created per holder and reused across binds; only its list and click
        // listener change.
        gameAdapter = GameSectionAdapter(ItemLoader.create(AppContext.get()))
        // Keeps a RecyclerView that was already found, and looks it up only when the field is
        // still null.
        gameList = gameList ?: itemView.findViewById(R.id.rv_game_list)
        gameList?.adapter = gameAdapter
    }

    /**
     * Each value is twice the span count that getSpanCount picks in the same case (10/5, 14/7,
     * 6/3), so the grid gets two rows. On a small-screen device where the font level is at least
     * 5, the span is 2 while this still returns 6, which gives three rows.
     */
    private fun getLimitCount(): Int {
        return if (!DeviceUtils.isSmallScreenDevice) {
            // one value per screen type
            DeviceUtils.selectByScreenStyle(itemView.context, { 10 }, { 14 }, { 14 }, { 10 }, { 6 })
        } else if (DeviceUtils.isLargeScreen(itemView.context)) {
            10
        } else {
            6
        }
    }

    /**
     * The context parameter is used only in the small-screen branch; the other branch reads
     * itemView.context.
     */
    private fun getSpanCount(context: Context): Int {
        return if (!DeviceUtils.isSmallScreenDevice) {
            // one value per screen type
            DeviceUtils.selectByScreenStyle(itemView.context, { 5 }, { 7 }, { 7 }, { 5 }, { 3 })
        } else {
            return if (DeviceUtils.isLargeScreen(context)) {
                5
            } else if (MiniGameFontUtils.isFontLevelAtLeast(rootView.context, 5)) {
                2
            } else {
                3
            }
        }
    }

    override fun onBindData(item: BaseItem?, position: Int) {
        // The plain cast throws ClassCastException if the item is not a TopModuleItem.
        topModule = (item as TopModuleItem).moduleBean
        reportParams = (item as? TopModuleItem)?.exposureInfo
        val gameList = topModule?.gameComponents

        cardHeader?.bindData(
            CardHeaderView.ViewData(
                topModule?.title,
                topModule?.modularIcon,
                R.drawable.mini_top_boy_loves
            )
        )
        cardHeader?.setOnMoreClickListener {
            // The last argument "0" is passed as-is to the more-click report.
            ModuleReporter.reportMoreClick(adapterPosition, topModule, reportParams, "0")
            VRouter.navigation(rootView.context, "/gameList") {
                // The extras are read with !! when the user taps, so topModule must be non-null by
                // then.
                interceptor = { intent ->
                    intent.putExtra("module_id", topModule!!.moduleId.toString())
                    intent.putExtra("module_source_type", "m_three_two_rows")
                    intent.putExtra("module_name", topModule!!.title)
                }
            }
        }

        gameAdapter?.setOnItemClickListener(object : GameSectionAdapter.OnGameItemClickListener {
            override fun onItemClick(position: Int, gameWrapper: GameBeanWrapper) {
                // adapterPosition is where the module sits in the outer list, and position is
                // where the game sits inside this grid; pkgName is required through !!.
                val clickEventInfo = ClickEventInfo(
                    gameWrapper.quickgame!!.pkgName,
                    topModule!!.moduleId.toString(),
                    adapterPosition,
                    position,
                    gameWrapper.quickgame?.gameVersionCode,
                    gameWrapper.quickgame?.screenOrient,
                    gameWrapper.quickgame?.downloadUrl,
                    gameWrapper.quickgame?.rpkCompressInfo,
                    gameWrapper.quickgame?.rpkUrlType
                )
                clickEventInfo.sourceType = topModule?.sourceType
                clickEventInfo.gameps = gameWrapper.quickgame?.gameps
                // Gives "1" for any non-null recommend sentence, even an empty one; the exposure
                // bean uses the same rule.
                clickEventInfo.hasRecommendSentence = if (gameWrapper.quickgame?.recommendSentence == null) {
                    "0"
                } else {
                    "1"
                }
                clickEventInfo.moduleType = topModule?.allowedLabel?.toString()
                clickEventInfo.algoId = reportParams?.algoId
                clickEventInfo.strategyId = reportParams?.strategyId
                clickEventInfo.filterId = reportParams?.filterId
                clickEventInfo.moduleName = topModule?.title
                clickEventInfo.charmId = gameWrapper.quickgame?.charmId?.toString()
                clickEventInfo.testStrategy = gameWrapper.quickgame?.testStrategy
                ClickReporter.onGameClick(rootView.context, clickEventInfo)
                GameLauncher.onLaunch(gameWrapper.quickgame)
            }
        })

        // For example, 12 games on a device that returns a limit of 10 show only the first 10; a
        // null list submits an empty list.
        gameAdapter?.submitList(gameList.orEmpty().take(getLimitCount()))
    }

    override fun initView(itemView: View) {
        containerLayout = itemView.findViewById(R.id.cl_container)
        containerLayout?.let {
            it.setRoundedBackground(
                DimenUtils.getDimen(R.dimen.mini_size_16),
                DimenUtils.getColor(R.color.mini_common_item_top_bg_color),
                true
            )
        }
        cardHeader = itemView.findViewById(R.id.header)

        gameList = itemView.findViewById(R.id.rv_game_list)
        gameList?.isNestedScrollingEnabled = false
        // The span count is worked out only here, at view setup; binding does not change the
        // layout manager.
        var spanCount = getSpanCount(itemView.context)
        gameList?.layoutManager = SuperGridLayoutManager(rootView.context, spanCount)
        // In this landscape branch the inner portrait check is always false, so the spacing comes
        // out as 58dp.
        if (!DeviceUtils.isPortrait(rootView.context)) {
            gameList?.addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount,
                    DimenUtils.dp2px(
                        rootView.context,
                        if (DeviceUtils.isPortrait(rootView.context)) 34f else 58f
                    ),
                    0,
                    false
                )
            )
        } else {
            // In portrait, large screens get 34dp grid spacing; other screens get a plain 14dp
            // ItemSpaceDecoration.
            if (DeviceUtils.isLargeScreen(rootView.context)) {
                gameList?.addItemDecoration(
                    GridSpacingItemDecoration(
                        spanCount,
                        DimenUtils.dp2px(rootView.context, 34f),
                        0,
                        false
                    )
                )
            } else {
                gameList?.addItemDecoration(
                    ItemSpaceDecoration(
                        DimenUtils.dp2px(rootView.context, 14f)
                    )
                )
            }
        }
        // Exposure reporting is set up only when the root view is an ExposureRelativeLayout.
        if (itemView is ExposureRelativeLayout) {
            itemView.setDataProvider(object : ExposureDataProvider {
                override fun getExposureContainer(): ViewGroup? {
                    return gameList
                }

                override fun getModuleData(): ExposureData? {
                    // Returns null before the first bind, or when the item carried no exposure
                    // info.
                    if (topModule == null || reportParams == null) {
                        return null
                    }
                    return ExposureParams(
                        moduleId = topModule!!.moduleId.toString(),
                        modulePosition = adapterPosition.toString(),
                        moduleType = topModule!!.allowedLabel.toString(),
                        moduleName = topModule!!.title,
                        requestId = "",
                        algoId = reportParams!!.algoId,
                        strategyId = reportParams!!.strategyId,
                        filterId = reportParams!!.filterId,
                        suppId = ""
                    )
                }

                override fun getItemKey(position: Int): String? {
                    // Bounds are checked against the full gameComponents list, not the shortened
                    // list that was submitted; gameComponents must be non-null once topModule is
                    // set, or the !! throws.
                    if (topModule == null || position < 0 || position >= topModule!!.gameComponents!!.size) {
                        return null
                    }
                    val quickgames = topModule!!.gameComponents!![position].quickgame
                    // The key is the package name followed by the position: "abc" at position 3
                    // gives "abc3", and a missing package name gives just "3".
                    return "" + (quickgames?.pkgName ?: "") + position
                }

                override fun getItemData(position: Int): List<ExposureItem>? {
                    if (topModule == null || position < 0 || position >= topModule!!.gameComponents!!.size) {
                        return null
                    }
                    val quickgame = topModule!!.gameComponents!![position].quickgame
                    val exposureItemBean = ExposureItemBean(
                        pkgName = quickgame?.pkgName,
                        posInModule = position.toString(),
                        hasRecommendSentence = if (quickgame?.recommendSentence == null) "0" else "1",
                        gameps = quickgame?.gameps,
                        gameType = quickgame?.gameType,
                        charmId = quickgame?.charmId,
                        testStrategy = quickgame?.testStrategy
                    )
                    // Each position yields a list holding exactly one exposure item.
                    return ArrayList<ExposureItem>().apply {
                        add(exposureItemBean)
                    }
                }
            })
        }
    }

}
