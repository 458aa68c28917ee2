/*
 * Shows one top-page module as a card with a header and a grid of mini games, and launches a game
 * when one of them is tapped. bindData stores the module bean and report info, then gives the
 * adapter only as many games as calculateSpanCount allows. initView sets the grid's column count
 * once with calculateColumnCount. The stored module bean and report info are also read later by
 * the click listener, the "more" action and the exposure data provider. Because of that, these
 * callbacks assume bindData has already run.
 */
package app.top.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bean.GameExposureInfo
import app.recycler.SpacingItemDecoration as SpacingDecoration
import app.exposure3.ModuleExposure
import app.feedback.ui.GridSpacingDecoration
import app.gamestart.GameStartHelper
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.top.module.ModuleItem
import app.top.module.ReportInfo
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils as DimensionUtils
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.engine.quickgame.QuickGameEngine
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.adapter.TopThreeTwoRowsAdapter
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.utils.CommonStartHelper
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import report2.GameReport
import top.report.AdTrackReporter
import top.report.TopStatReporter

class GameListModuleHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<ModuleItem>(parent, layoutId) {

    private var headerView: CardHeaderView? = null
    private var layoutContainer: ConstraintLayout? = null
    private var gameListView: RecyclerView? = null
    private var gameAdapter: TopThreeTwoRowsAdapter? = null
    /**
     * Set in bindData and read by the click, "more" and exposure callbacks; the non-null
     * assertions there throw if it is still null.
     */
    private var moduleBean: TopModuleBean? = null
    /**
     * Set together with moduleBean in bindData; it supplies the expose position, tag and extra
     * used in launch and exposure reports.
     */
    private var reportInfo: ReportInfo? = null

    init {
        // The adapter receives the system font level when it is created, so a font-level change
        // only applies to holders created after it.
        gameAdapter =
            TopThreeTwoRowsAdapter(MiniGameFontUtils.getSystemFontLevel(AppUtils.getApp()))
        gameListView?.adapter = gameAdapter

        // 游戏列表的点击回调
        gameAdapter?.setOnItemClickListener(object : TopThreeTwoRowsAdapter.OnItemClickListener {
            override fun onItemClick(
                layoutLocation: Int,
                gameBeanWrapper: GameBeanWrapper,
                buttonRawX: Float?,
                buttonRawY: Float?
            ) {
                // Fails fast if a tapped wrapper has no quick game; it also needs moduleBean to be
                // bound, for the module id.
                val game = gameBeanWrapper.quickgame!!
                val gameExposureInfo = GameExposureInfo(
                    game.pkgName,
                    moduleBean!!.moduleId.toString(),
                    bindingAdapterPosition,
                    layoutLocation,
                    game.gameVersionCode,
                    game.screenOrient,
                    game.downloadUrl,
                    game.rpkCompressInfo,
                    game.rpkUrlType
                ).apply {
                    bannerUrl = moduleBean?.sourceType
                    title = game.gameps
                    // "1" marks a game that has a recommend sentence and "0" one without, which is
                    // the same rule getRowItems uses.
                    tag = if (game.recommendSentence == null) "0" else "1"
                    subtitle = moduleBean?.allowedLabel?.toString()
                    exposePosition = reportInfo?.exposePosition
                    exposeTag = reportInfo?.exposeTag
                    exposeKey = reportInfo?.exposeExtra
                    exposeType = moduleBean?.title
                    desc = game.charmId?.toString() // 游戏魅力值
                    tagName = game.testStrategy
                    autoPlay =  gameBeanWrapper.isAdvertiseGame
                }
                val deeplinkUrl = gameBeanWrapper.advertiseItem?.adDeeplink
                // An ad deeplink, when present and non-empty, takes priority and is opened by the
                // engine directly; otherwise the game is started from the exposure info built
                // above.
                if(!deeplinkUrl.isNullOrEmpty()){
                    QuickGameEngine.launchGame(rootView.context, deeplinkUrl)
                }else{
                    CommonStartHelper.launchGameWithoutReport(
                        rootView.context,
                        gameExposureInfo
                    )
                }
                // Runs after either launch path, so the game is recorded and the ad tap is
                // reported with the raw button coordinates whether or not a deeplink was used.
                GameStartHelper.addQuickGame(
                    gameBeanWrapper.quickgame
                )
                AdTrackReporter.reportAdTracking(
                    gameBeanWrapper,
                    buttonRawX,
                    buttonRawY
                )
            }
        })
    }

    /**
     * Decides how many games the card shows, because bindData keeps only this many. Each value is
     * twice the column count chosen for the same screen style. For example, the first style gives
     * 10 games over 5 columns, the second 14 over 7, and the fifth 6 over 3. So the grid fills
     * exactly two rows, except on a phone at font level 5, where 6 games over 2 columns make three
     * rows.
     */
    private fun calculateSpanCount(): Int {
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(
                itemView.context,
                { spanCountLevel1() },
                { spanCountLevel2() },
                { spanCountLevel3() },
                { spanCountLevel4() },
                { spanCountLevel5() }
            )
        } else {
            if (DeviceUtils.isFoldableFullscreenByContext(itemView.context)) {
                10
            } else {
                6
            }
        }
    }

    private fun spanCountLevel1(): Int = 10
    private fun spanCountLevel2(): Int = 14
    private fun spanCountLevel3(): Int = 14
    private fun spanCountLevel4(): Int = 10
    private fun spanCountLevel5(): Int = 6

    /**
     * Called once from initView, so the column count stays fixed for the life of the view. On a
     * phone the order of the checks matters: a full-screen foldable gets 5 columns whatever the
     * font level, and only then does font level 5 reduce the count from 3 to 2.
     */
    private fun calculateColumnCount(context: Context): Int {
        return if (DeviceUtils.isTablet) {
            // The lambdas are passed in a different order from calculateSpanCount, so that each
            // screen style's columns match half of its span count.
            DeviceUtils.selectByScreenStyle(
                itemView.context,
                { columnCountLevel5() },
                { columnCountLevel1() },
                { columnCountLevel2() },
                { columnCountLevel3() },
                { columnCountLevel4() }
            )
        } else {
            when {
                DeviceUtils.isFoldableFullscreenByContext(context) -> 5
                else -> {
                    when {
                        MiniGameFontUtils.isFontLevelSupported(
                            rootView.context,
                            5
                        ) -> 2

                        else -> 3
                    }
                }
            }
        }
    }

    private fun columnCountLevel1(): Int = 7
    private fun columnCountLevel2(): Int = 7
    private fun columnCountLevel3(): Int = 5
    private fun columnCountLevel4(): Int = 3
    private fun columnCountLevel5(): Int = 5

    /**
     * Reports the header click with the fixed value "0" before navigating; the extras need
     * moduleBean to be bound.
     */
    private fun openMoreGames() {
        TopStatReporter.reportModuleClick(
            bindingAdapterPosition,
            moduleBean,
            reportInfo,
            "0"
        )
        VRouter.openPath(rootView.context, "/gameList") {
            // fills the extras of the intent that opens the game list
            interceptor = { intent ->
                intent.putExtra("module_id", moduleBean!!.moduleId.toString())
                intent.putExtra("module_source_type", "m_three_two_rows")
                intent.putExtra("module_name", moduleBean!!.title)
            }
        }
    }

    override fun bindData(item: TypedItem?, position: Int) {
        // A null item or a different item type throws here, so this holder must only be bound to
        // ModuleItem entries.
        item as ModuleItem
        moduleBean = item.module
        reportInfo = item.reportInfo
        // A module without game components shows an empty grid instead of failing.
        val displayGames = moduleBean?.gameComponents ?: emptyList()

        headerView?.bindData(
            CardHeaderView.ViewData(moduleBean?.title, moduleBean?.modularIcon)
        )
        // Truncates to the span count; for example, a module with 20 games on a phone that is not
        // a foldable shows the first 6.
        gameAdapter?.submitList(displayGames.take(calculateSpanCount()))
    }

    override fun initView(itemView: View) {
        layoutContainer = itemView.findViewById(ResourceIds.cl_container)
        layoutContainer?.setRoundBackground(
            DimensionUtils.getDimenPx(DimenRes.mini_size_18),
            DimensionUtils.getColor(ColorRes.mini_common_item_top_bg_color),
            true
        )
        headerView = itemView.findViewById(ResourceIds.header)
        headerView?.setOnMoreClickListener { openMoreGames() }
        gameListView = itemView.findViewById(ResourceIds.rv_game_list)
        // The card sits inside the scrolling feed, so the grid does not take part in nested
        // scrolling.
        gameListView?.isNestedScrollingEnabled = false

        val calculateColumnCount = calculateColumnCount(itemView.context)
        gameListView?.layoutManager =
            SuperGridLayoutManager(rootView.context, calculateColumnCount)
        // Only one spacing decoration is added per view: 30dp in portrait and 54dp in landscape on
        // a full-screen tablet, 30dp on a full-screen foldable, and otherwise a plain 10dp
        // spacing. The tablet and foldable decorations are given the same column count as the
        // layout manager.
        if (DeviceUtils.isTabletFullscreenByContext(rootView.context)) {
            // 大屏或者平板 平板特有间距
            gameListView?.addItemDecoration(
                GridSpacingDecoration(
                    calculateColumnCount,
                    DimensionUtils.dpToPx(
                        rootView.context,
                        if (DeviceUtils.isPortrait(
                                rootView.context
                            )
                        ) 30f else 54f
                    ), 0, false
                )
            )
        } else if (DeviceUtils.isFoldableFullscreenByContext(rootView.context)) {
            gameListView?.addItemDecoration(
                GridSpacingDecoration(
                    calculateColumnCount,
                    DimensionUtils.dpToPx(
                        rootView.context,
                        30f
                    ), 0, false
                )
            )
        } else {
            // 常规
            gameListView?.addItemDecoration(
                SpacingDecoration(
                    DimensionUtils.dpToPx(
                        rootView.context,
                        10f
                    )
                )
            )
        }
        // Exposure tracking is attached only when the inflated root supports it; other root views
        // get no exposure reporting from this holder.
        if(itemView is ExposureRelativeLayout){
            itemView.setDataProvider(object : ListContainer{
                override fun getContainer(): ViewGroup? {
                    return gameListView
                }

                // Returns null until bindData has stored both the module and its report info, so
                // exposure extras are never built from a half-bound holder.
                override fun getExtras(): ExtraInfo? {
                    if (moduleBean == null || reportInfo == null) return null
                    return ModuleExposure(
                        moduleBean!!.moduleId.toString(),
                        adapterPosition.toString(),
                        moduleBean!!.allowedLabel.toString(),
                        moduleBean!!.title,
                        "",
                        reportInfo!!.exposePosition,
                         reportInfo!!.exposeTag,
                        reportInfo!!.exposeExtra,
                        ""
                    )
                }

                // Builds a per-item key from the package name followed by the index; for example,
                // a package "p" at index 2 yields "p2". The index is checked against the full
                // component list, not only the truncated list shown.
                override fun getTitle(index: Int): String? {
                    if (moduleBean == null || index < 0 || index >= (moduleBean!!.gameComponents?.size ?: 0)) return null
                    val quickgame = moduleBean!!.gameComponents!![index].quickgame
                    return (quickgame?.pkgName ?: "") + index
                }

                override fun setItems(items: List<JsonSource>) {
                   // Forwards the exposed items to ad tracking without filtering them.
                   AdTrackReporter.reportTrackItems(items)
                }

                // Returns one report per index. Its tracking URLs come from the first tracking
                // entry whose trackingEvent equals 2, and are null when the game has no ad or no
                // such entry.
                override fun getRowItems(index: Int): List<JsonSource>? {
                    if (moduleBean == null || index < 0 || index >= (moduleBean!!.gameComponents?.size ?: 0)) return null
                    val gameBeanWrapper = moduleBean!!.gameComponents!![index]
                    val quickgame = gameBeanWrapper.quickgame
                    val ad = gameBeanWrapper.advertiseItem
                    val trackUrl =  ad?.trackingList?.firstOrNull { it?.trackingEvent == 2 }?.trackUrls
                    val jsonSource = GameReport(
                        quickgame?.pkgName,
                        index.toString(),
                        if (quickgame?.recommendSentence == null) "0" else "1",
                        quickgame?.gameps,
                        quickgame?.gameType,
                        quickgame?.charmId,
                        quickgame?.testStrategy,
                        trackUrl,
                        gameBeanWrapper.isAdvertiseGame
                    )
                    return mutableListOf(jsonSource)
                }

            })
        }
    }
}
