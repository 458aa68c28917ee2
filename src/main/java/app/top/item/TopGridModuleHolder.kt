package app.top.item

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bean.GameExposureInfo
import app.recycler.SpacingItemDecoration as ItemSpacingDecoration
import app.exposure3.ModuleExposure
import app.feedback.ui.GridSpacingDecoration
import app.gamestart.GameStartHelper
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.router.VRouter
import app.router.dsl.openPath
import app.top.module.ModuleItem
import app.top.module.ReportInfo
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.adapter.TopRecommendAdapter
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.utils.CommonStartHelper
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import report2.GameReport
import top.report.TopStatReporter

/**
 * 网格布局 展示多个游戏
 */
@Suppress("LongMethod")
class TopGridModuleHolder(
    parent: ViewGroup,
    viewType: Int,
) : BaseViewHolder<ModuleItem>(parent, viewType) {

    private var headerView: CardHeaderView? = null
    private var container: ConstraintLayout? = null
    private var gameListView: RecyclerView? = null
    private var gameAdapter: TopRecommendAdapter? = null

    private var module: TopModuleBean? = null
    private var moduleExtra: ReportInfo? = null

    /**
     * Builds the grid's adapter with the current system font level, so item layouts can adapt to
     * large fonts. The adapter is only attached to gameListView if that view already exists when
     * this block runs. The click listener reads module and moduleExtra at click time, so it always
     * reports against the most recently bound module.
     */
    init {
        gameAdapter = TopRecommendAdapter(MiniGameFontUtils.getSystemFontLevel(AppUtils.getApp())).also {
            gameListView?.adapter = it
        }
        gameAdapter?.setOnItemClickListener(object : TopRecommendAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, gameWrapper: GameBeanWrapper) {
                // adapterPosition is this module's slot in the outer list, while position is the
                // tapped game's index inside the grid. A null module turns the module id into the
                // literal string "null" through Kotlin's nullable toString.
                val gameExposureInfo = GameExposureInfo(
                    gameWrapper.quickgame?.pkgName,
                    (module?.moduleId).toString(),
                    adapterPosition,
                    position,
                    gameWrapper.quickgame?.gameVersionCode,
                    gameWrapper.quickgame?.screenOrient,
                    gameWrapper.quickgame?.downloadUrl,
                    gameWrapper.quickgame?.rpkCompressInfo,
                    gameWrapper.quickgame?.rpkUrlType
                )

                gameExposureInfo.bannerUrl = module?.sourceType
                gameExposureInfo.title = gameWrapper.quickgame?.gameps
                gameExposureInfo.tag =
                    if (gameWrapper.quickgame?.recommendSentence == null) "0" else "1" //0代表无推荐语，1代表有
                gameExposureInfo.subtitle = module?.allowedLabel?.toString()

                // Without report info, all three expose fields fall back to empty strings rather
                // than null, so the exposure object never carries nulls here.
                moduleExtra.let {
                    gameExposureInfo.exposePosition = it?.exposePosition ?: ""
                    gameExposureInfo.exposeTag = it?.exposeTag ?: ""
                    gameExposureInfo.exposeExtra = it?.exposeExtra ?: ""
                }

                gameExposureInfo.desc = gameWrapper.quickgame?.charmId?.toString()
                gameExposureInfo.tagName = gameWrapper.quickgame?.testStrategy

                gameExposureInfo.exposeType = module?.title ?: ""

                // The launch skips its own reporting because the exposure info built above already
                // carries the reporting data. addQuickGame then records the launched game with
                // GameStartHelper.
                CommonStartHelper.launchGameWithoutReport(
                    rootView.context,
                    gameExposureInfo
                )
                GameStartHelper.addQuickGame(gameWrapper.quickgame)
            }
        })
    }

    /**
     * The cast throws if item is null or not a ModuleItem, so the later is-check always succeeds.
     * Binding replaces module and moduleExtra, which the click listener, exposure provider and
     * more-button all read afterwards.
     */
    override fun bindData(item: TypedItem?, position: Int) {
        val moduleItem = item as ModuleItem
        module = moduleItem.module
        moduleExtra = if (item is ModuleItem) moduleItem.reportInfo else null
        val gameComponents = module?.gameComponents

        headerView?.bindData(
            CardHeaderView.ViewData(
                title = module?.title,
                leftIconUrl = module?.modularIcon,
                leftIconDefaultRes = DrawableIds.mini_top_boy_loves
            )
        )
        // Only the first getDisplayCount() games are shown. On a regular phone, a module with 20
        // games shows 8, which fills two rows of the default four columns. A null game list shows
        // an empty grid.
        gameAdapter?.submitList(
            (gameComponents ?: listOf()).take(getDisplayCount())
        )
    }

    /**
     * Chooses the grid span. On tablets, five candidates (6, 9, 9, 6, 4) are handed to
     * selectByScreenStyle in that order. A foldable in fullscreen gets 6. A device where font
     * level 5 is supported drops to 2 columns, and all others get 4.
     */
    private fun resolveColumnCount(): Int {
        return when {
            DeviceUtils.isTablet -> DeviceUtils.selectByScreenStyle(
                itemView.context,
                { getColumnCountFold() },
                { getColumnCountLarge() },
                { getColumnCountWide() },
                { getColumnCountMedium() },
                { getColumnCountSmall() }
            )

            (DeviceUtils.isFoldableFullscreenByContext(itemView.context)) -> getColumnCountFold()
            MiniGameFontUtils.isFontLevelSupported(
                itemView.context,
                5
            ) -> 2
            else -> 4
        }
    }

    /** 模块中展示的游戏数量 */
    fun getDisplayCount(): Int {
        // Mirrors resolveColumnCount's branch order, so counts and spans pair up. For example, a
        // foldable shows 12 games in 6 columns, which is two full rows. The large-font branch has
        // no counterpart here, so 8 games in 2 columns gives four rows.
        return when {
            DeviceUtils.isTablet -> DeviceUtils.selectByScreenStyle(
                itemView.context,
                { gapSmall() },
                { gapLarge() },
                { gapMedium() },
                { gapNarrow() },
                { gapTiny() }
            )

            (DeviceUtils.isFoldableFullscreenByContext(itemView.context)) -> 12
            else -> 8
        }
    }

    /**
     * Runs once per holder, so the decorations and listeners added here are not duplicated on
     * rebind.
     */
    override fun initView(itemView: View) {

        container = itemView.findViewById<ConstraintLayout>(
            ResourceIds.cl_container
        ).also {
            // Gives the container rounded corners, using mini_size_18 as the pixel radius and the
            // top item background color.
            it.setRoundBackground(
                DisplayHelper.getPixelSizeById(DimenRes.mini_size_18),
                DisplayHelper.getColorById(ColorRes.mini_common_item_top_bg_color),
                true
            )
        }

        // The header's "more" action opens the full game list for whichever module is currently
        // bound.
        headerView = itemView.findViewById<CardHeaderView>(ResourceIds.header)?.apply {
            setOnMoreClickListener {
                openGameListPage()
            }
        }

        gameListView = itemView.findViewById<RecyclerView>(ResourceIds.rv_game_list)?.apply {
            // Nested scrolling is disabled so the outer list handles all scrolling for this inner
            // grid.
            setNestedScrollingEnabled(false)
        }?.also {
            // Removing the item animator stops submitList changes from animating when the holder
            // is rebound to another module.
            it.itemAnimator = null
        }?.also {
            // The span count is resolved only here. A later screen or font change takes effect
            // only when a new holder is created.
            val spanCount = resolveColumnCount()
            it.layoutManager = SuperGridLayoutManager(
                rootView.context,
                spanCount
            )

            // Fullscreen tablets space items 30dp apart in portrait and 40.8dp in landscape, with
            // no edge spacing. Fullscreen foldables use a fixed 30dp. Every other device uses a
            // 3dp spacing decoration.
            if (DeviceUtils.isTabletFullscreen(ActivityUtils2.findActivity(rootView.context))) {
                it.addItemDecoration(
                    GridSpacingDecoration(
                        spanCount = spanCount,
                        itemSpacing = DisplayHelper.dipToPxForContext(
                            rootView.context,
                            if (DeviceUtils.isPortrait(rootView.context)) {
                                30.0f
                            } else {
                                40.8f
                            }
                        ),
                        headColumns = 0,
                        needEdgeSpacing = false
                    )
                )
            } else if (DeviceUtils.isFoldableFullscreen(ActivityUtils2.findActivity(rootView.context))) {
                it.addItemDecoration(
                    GridSpacingDecoration(
                        spanCount = spanCount,
                        itemSpacing = DisplayHelper.dipToPxForContext(
                            rootView.context,
                            30.0f
                        ),
                        headColumns = 0,
                        needEdgeSpacing = false
                    )
                )
            } else {
                it.addItemDecoration(
                    ItemSpacingDecoration(
                        DisplayHelper.dipToPxForContext(rootView.context, 3.0f)
                    )
                )
            }
        }

        // The exposure data provider is attached only when the root view is an
        // ExposureRelativeLayout; otherwise this holder reports no exposure.
        itemView.takeIf {
            it is ExposureRelativeLayout
        }?.let {
            it as ExposureRelativeLayout
        }?.setDataProvider(object : ListContainer {

            override fun getContainer(): ViewGroup? {
                return gameListView
            }

            // Locals snapshot the mutable fields so both can be smart-cast. The method returns
            // null until a bind has supplied both the module and its report info.
            override fun getExtras(): ExtraInfo? {
                val module = module
                val moduleExtra = moduleExtra
                return if (module == null || moduleExtra == null) {
                    null
                } else {
                    ModuleExposure(
                        module.moduleId.toString(),
                        this@TopGridModuleHolder.adapterPosition.toString(),
                        module.allowedLabel.toString(),
                        module.title,
                        "",
                        moduleExtra.exposePosition,
                        moduleExtra.exposeTag,
                        moduleExtra.exposeExtra,
                        "",
                    )
                }
            }

            override fun getTitle(pos: Int): String? {
                val module = module
                if (module != null && pos >= 0) {
                    // A null gameComponents yields no title. pos
                    // indexes the full list, not the truncated list shown in the grid.
                    val gameComponents = module.gameComponents ?: return null
                    if (pos < gameComponents.size) {
                        val game = gameComponents[pos].quickgame
                        // The title is the package name followed directly by the index. For
                        // example, index 3 gives the package name plus "3", and a missing game
                        // gives "null3".
                        return game?.pkgName + "" + pos
                    }
                }
                return null
            }

            // Each game counts as its own row. A valid index returns a one-element list holding
            // that game's report, indexed against the full list, just as getTitle is. A negative,
            // out-of-range or unbound index returns null.
            override fun getRowItems(rowPos: Int): MutableList<JsonSource>? {
                val module = module
                if (module != null && rowPos >= 0) {
                    val gameComponents = module.gameComponents ?: return null
                    if (rowPos < gameComponents.size) {
                        val game = gameComponents[rowPos].quickgame
                        val appId = game?.pkgName
                        // As in the click path, "0" means the game has no recommendation sentence
                        // and "1" means it has one.
                        val flag =
                            if (game?.recommendSentence == null) "0" else "1" //0代表无推荐语，1代表有
                        val gameReport = GameReport(
                            appId,
                            rowPos.toString(),
                            flag,
                            game?.gameps,
                            game?.gameType,
                            game?.charmId,
                            game?.testStrategy,
                        )
                        val gameReportList = mutableListOf<JsonSource>()
                        gameReportList.add(gameReport)
                        return gameReportList
                    }
                }
                return null
            }

        })

    }


    /**
     * Routes to the game list page and passes the bound module's id and name. The intent
     * interceptor fills these extras, and a null module sends an id of "null" and a null name. The
     * source type extra is always the same fixed value.
     */
    private fun openGameListPage() {

        VRouter.openPath(rootView.context, "/gameList") {
            interceptor = { intent: Intent ->

                val module = module
                intent.putExtra("module_id", (module?.moduleId).toString())
                intent.putExtra("module_source_type", "m_shuangpaisige")
                intent.putExtra("module_name", module?.title)
            }
        }

        // The click report uses bindingAdapterPosition, while the exposure paths use
        // adapterPosition.
        TopStatReporter.reportModuleClick(
            bindingAdapterPosition,
            module,
            moduleExtra,
            "0",
        )
    }

    /**
     * Fixed tablet candidates for spans and display counts. Each display count is exactly two rows
     * of the span at the same argument position: 12 over 6, 18 over 9, 18 over 9, 12 over 6, and 8
     * over 4.
     */
    companion object {

        private fun getColumnCountWide(): Int {
            return 9
        }

        private fun getColumnCountMedium(): Int {
            return 6
        }

        private fun getColumnCountSmall(): Int {
            return 4
        }

        private fun getColumnCountFold(): Int {
            return 6
        }

        private fun getColumnCountLarge(): Int {
            return 9
        }

        private fun gapSmall(): Int {
            return 12
        }

        private fun gapLarge(): Int {
            return 18
        }

        private fun gapMedium(): Int {
            return 18
        }

        private fun gapNarrow(): Int {
            return 12
        }

        private fun gapTiny(): Int {
            return 8
        }
    }
}
