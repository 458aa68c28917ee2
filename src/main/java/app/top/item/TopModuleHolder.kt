/*
 * Binds one scenario-recommendation card on the top page: a header, a time-of-day background
 * image, a title and prompt, and a grid of game entries in a nested RecyclerView. initView finds
 * the child views and sets up the grid's layout manager, item spacing and exposure provider.
 * bindData then fills the views from the ModuleItem's TopModuleBean and ReportInfo, and keeps both
 * in fields. The click listener set in init and the exposure provider both read those fields when
 * they fire, so they reflect the most recent bind. The column count and the number of games shown
 * come from device type, screen style and font level.
 */
package app.top.item

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bean.GameExposureInfo
import app.recycler.SpacingItemDecoration
import app.exposure3.ModuleExposure
import app.feedback.ui.GridSpacingDecoration
import app.gamestart.GameStartHelper
import app.grid.BaseViewHolder
import app.grid.TypedItem
import report2.GameReport
import app.top.module.ReportInfo
import app.top.module.ModuleItem
import ui.ViewUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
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

class TopModuleHolder(parent: ViewGroup, layoutId: Int) :
    BaseViewHolder<ModuleItem>(parent, layoutId) {

    private var gameRecyclerView: RecyclerView? = null
    private var headerView: CardHeaderView? = null
    private var backgroundImage: ImageView? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var gameAdapter: TopRecommendAdapter? = null

    private var container: ConstraintLayout? = null

    /**
     * Set by each bindData call and read later by the click listener and the exposure provider.
     * Before the first bind it is null, so those callers produce null fields or null extras.
     */
    private var module: TopModuleBean? = null
    private var moduleExtra: ReportInfo? = null

    /**
     * Caps how many games bindData passes to the adapter. It is twice gridColumns in every branch
     * except large-font phones. For example, a plain phone shows 8 games as 2 rows of 4, while a
     * large-font phone shows the same 8 games as 4 rows of 2.
     */
    private val spanCount: Int
        get() {
            if (DeviceUtils.isTablet) {
                // Each of the five screen-style options here is double the matching option in
                // gridColumns, so tablets also get two full rows.
                val spanCount = DeviceUtils.selectByScreenStyle(
                    itemView.context,
                    { 12 },
                    { 18 },
                    { 18 },
                    { 12 },
                    { 8 }
                ).toInt()
                return spanCount
            }
            if (DeviceUtils.isFoldableFullscreenByContext(itemView.context)) {
                return 12
            }
            return 8
        }

    /**
     * Column count for the grid layout manager. It is read only once, in initView, and the layout
     * manager keeps that value; spanCount, by contrast, is recomputed on every bind.
     */
    private val gridColumns: Int
        get() {
            if (DeviceUtils.isTablet) {
                val spanCount = DeviceUtils.selectByScreenStyle(
                    itemView.context,
                    { 6 },
                    { 9 },
                    { 9 },
                    { 6 },
                    { 4 }
                ).toInt()
                return spanCount
            }
            if (DeviceUtils.isFoldableFullscreenByContext(itemView.context)) {
                return 6
            }
            // Phones fall back to 4 columns, or 2 when font level 5 is supported, which halves the
            // column count and doubles the width of each entry.
            return if (MiniGameFontUtils.isFontLevelSupported(
                    rootView!!.context,
                    5
                )
            ) 2 else 4
        }

    init {
        // The system font level is read once here from the application context and handed to the
        // adapter.
        gameAdapter = TopRecommendAdapter(MiniGameFontUtils.getSystemFontLevel(AppUtils.getApp()))
        gameRecyclerView?.setAdapter(gameAdapter)
        gameAdapter?.setOnItemClickListener(object : TopRecommendAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, gameWrapper: GameBeanWrapper) {
                val quickGame = gameWrapper.quickgame
                // position is the game's index within the inner grid, while getAdapterPosition()
                // is this card's index in the outer list. Both go into the exposure info used for
                // the launch.
                val exposureInfo = GameExposureInfo(
                    quickGame?.pkgName,
                    module?.moduleId.toString(),
                    getAdapterPosition(),
                    position,
                    quickGame?.gameVersionCode,
                    quickGame?.screenOrient,
                    quickGame?.downloadUrl,
                    quickGame?.rpkCompressInfo,
                    quickGame?.rpkUrlType
                )
                // The module's sourceType is the start type.
                exposureInfo.bannerUrl = module?.sourceType
                exposureInfo.title = quickGame?.gameps
                // Tag is "1" when the game carries a recommendation sentence and "0" otherwise,
                // the same flag that getRowItems reports.
                exposureInfo.tag =
                    if (quickGame?.recommendSentence == null) "0" else "1"
                exposureInfo.subtitle = module?.allowedLabel?.toString()
                // These report fields come from the ReportInfo of the last bind and stay null if
                // bindData has not run.
                exposureInfo.exposePosition = moduleExtra?.exposePosition
                exposureInfo.exposeTag = moduleExtra?.exposeTag
                exposureInfo.exposeExtra = moduleExtra?.exposeExtra
                exposureInfo.desc = quickGame?.charmId?.toString()
                exposureInfo.tagName = quickGame?.testStrategy
                exposureInfo.exposeType = module?.title
                exposureInfo.exposeKey = module?.moduleConfig?.timePeriod?.toString()
                // The launch call sends no report itself; afterwards the game is passed to
                // GameStartHelper.addQuickGame.
                CommonStartHelper.launchGameWithoutReport(rootView!!.context, exposureInfo)
                GameStartHelper.addQuickGame(gameWrapper.quickgame)
            }
        })
    }

    /**
     * Picks the scenario background: 1 is morning, 2 is afternoon, anything else evening.
     */
    fun getScenarioBackground(timePeriod: Int?): Int {
        val resourceId: Int
        // Null, and any value other than 1 or 2, falls through to the evening image. Each branch
        // picks the _pad variant when the context is tablet fullscreen or in pad mode.
        if (timePeriod != null && timePeriod == 1) {
            resourceId = if (!DeviceUtils.isTabletFullscreenByContext(rootView!!.context) && !DeviceUtils.isPadMode(
                    rootView!!.context
                )
            ) DrawableIds.mini_top_item_scenario_recommend_morning else DrawableIds.mini_top_item_scenario_recommend_morning_pad
        } else if (timePeriod != null && timePeriod == 2) {
            resourceId =
                if (!DeviceUtils.isTabletFullscreenByContext(rootView!!.context) && !DeviceUtils.isPadMode(
                        rootView!!.context
                    )
                ) DrawableIds.mini_top_item_scenario_recommend_afternoon else DrawableIds.mini_top_item_scenario_recommend_afternoon_pad
        } else {
            resourceId =
                if (!DeviceUtils.isTabletFullscreenByContext(rootView!!.context) && !DeviceUtils.isPadMode(
                        rootView!!.context
                    )
                ) DrawableIds.mini_top_item_scenario_recommend_evening else DrawableIds.mini_top_item_scenario_recommend_evening_pad
        }
        return resourceId
    }

    override fun bindData(item: TypedItem?, position: Int) {
        // The hard cast throws if the item is null or not a ModuleItem, so this holder must only
        // be given module items.
        module = (item as ModuleItem).module
        moduleExtra = (item as? ModuleItem)?.reportInfo
        val gameComponents = module?.gameComponents
        headerView?.bindData(
            CardHeaderView.ViewData(
                module?.title,
                module?.modularIcon,
                DrawableIds.mini_top_boy_loves
            )
        )
        // timePeriod 1 picks the morning image, 2 the afternoon image, and null or any other value
        // the evening image.
        val scenarioType = module?.moduleConfig?.timePeriod
        val backgroundRes = getScenarioBackground(scenarioType)
        backgroundImage?.setImageResource(backgroundRes)
        // Phones get a fixed image width from mini_size_312, while tablet fullscreen and pad mode
        // get 400dp. The condition matches the one getScenarioBackground uses to pick the _pad
        // drawables.
        if (!DeviceUtils.isTabletFullscreenByContext(rootView!!.context) && !DeviceUtils.isPadMode(
                rootView!!.context
            )
        ) {
            var layoutParams: ViewGroup.LayoutParams? = backgroundImage?.getLayoutParams()
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            } else {
                layoutParams = null
            }
            if (layoutParams != null) {
                layoutParams.width =
                    DisplayHelper.getPixelSizeById(DimenRes.mini_size_312)
            }
            backgroundImage?.setLayoutParams(layoutParams)
        } else {
            var layoutParams: ViewGroup.LayoutParams? = backgroundImage?.getLayoutParams()
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            } else {
                layoutParams = null
            }
            if (layoutParams != null) {
                layoutParams.width =
                    DisplayHelper.dipToPxForContext(rootView!!.context, 400f)
            }
            backgroundImage?.setLayoutParams(layoutParams)
        }
        // Missing config text sets the views to empty strings, so text from a module bound earlier
        // to this recycled holder does not linger.
        titleView?.setText(module?.moduleConfig?.mainHead ?: "")
        subTitleView?.setText(module?.moduleConfig?.prompt ?: "")
        // A null component list binds as empty, and a longer list is cut to spanCount. For
        // example, 10 games on a plain phone submit only the first 8.
        gameAdapter?.submitList((gameComponents ?: emptyList()).take(this.spanCount))
    }

    override fun initView(itemView: View) {
        val layout = itemView.findViewById<ConstraintLayout>(ResourceIds.cl_container)
        container = layout
        layout.setRoundBackground(
            DisplayHelper.getPixelSizeById(DimenRes.mini_size_18),
            DisplayHelper.getColorById(ColorRes.mini_common_item_top_bg_color),
            true
        )
        headerView = itemView.findViewById<CardHeaderView?>(ResourceIds.header)
        gameRecyclerView = itemView.findViewById<RecyclerView?>(ResourceIds.rv_game_list)
        backgroundImage = itemView.findViewById<ImageView?>(ResourceIds.iv_bg)
        // Night mode dims the background image to 80% opacity. Day mode sets full opacity
        // explicitly, rather than relying on the default.
        if (ViewUtils.isNightMode(rootView!!.context)) {
            backgroundImage?.setAlpha(0.8f)
        } else {
            backgroundImage?.setAlpha(1.0f)
        }
        titleView = itemView.findViewById<TextView?>(ResourceIds.tv_title)
        subTitleView = itemView.findViewById<TextView?>(ResourceIds.tv_sub_title)
        // Nested scrolling is turned off so the inner grid does not take part in nested scrolling
        // with the outer list.
        gameRecyclerView?.setNestedScrollingEnabled(false)
        // The column count is captured once, so the layout manager and the grid spacing
        // decorations below use the same value.
        val gridColumns = this.gridColumns
        gameRecyclerView?.setLayoutManager(
            SuperGridLayoutManager(
                rootView!!.context,
                gridColumns
            )
        )
        // Spacing depends on the hosting activity. Tablet fullscreen uses a column-aware grid
        // decoration with 30dp gaps in portrait and 40.8dp in landscape. Foldable fullscreen uses
        // the same decoration with 30dp gaps. All other cases use a plain 3dp spacing decoration.
        if (DeviceUtils.isTabletFullscreen(ActivityUtils2.findActivity(rootView!!.context))) {
            val spaceSize = if (DeviceUtils.isPortrait(rootView!!.context))
                DisplayHelper.dipToPxForContext(
                    rootView!!.context,
                    30.0f
                ) else DisplayHelper.dipToPxForContext(
                rootView!!.context,
                40.8f
            )
            gameRecyclerView?.addItemDecoration(
                GridSpacingDecoration(
                    gridColumns,
                    spaceSize,
                    0,
                    false
                )
            )
        } else if (DeviceUtils.isFoldableFullscreen(ActivityUtils2.findActivity(rootView!!.context))) {
            gameRecyclerView?.addItemDecoration(
                GridSpacingDecoration(
                    gridColumns,
                    DisplayHelper.dipToPxForContext(
                        rootView!!.context,
                        30.0f
                    ),
                    0,
                    false
                )
            )
        } else {
            gameRecyclerView?.addItemDecoration(
                SpacingItemDecoration(
                    DisplayHelper.dipToPxForContext(
                        rootView!!.context,
                        3.0f
                    )
                )
            )
        }

        // The provider is registered only when the root view is an ExposureConstraintLayout; with
        // any other root, this card supplies no exposure data.
        if (itemView is ExposureConstraintLayout) {
            itemView.bindProvider(object : ListContainer {
                override fun getContainer(): ViewGroup? {
                    return gameRecyclerView
                }

                // Returns null until both a module and its ReportInfo have been bound. A null
                // allowedLabel or timePeriod becomes the text "null" through toString, and tagName
                // is always empty.
                override fun getExtras(): ExtraInfo? {
                    var moduleExposure: ModuleExposure? = null
                    val module = module

                    val extra = moduleExtra

                    if (module != null && extra != null) {
                        val moduleId = module.moduleId.toString()
                        val position = adapterPosition.toString()
                        val allowedLabel = module.allowedLabel.toString()
                        val title = module.title
                        val tagName = ""
                        val timeType = module.moduleConfig?.timePeriod.toString()
                        moduleExposure = ModuleExposure(
                            moduleId,
                            position,
                            allowedLabel,
                            title,
                            tagName,
                            extra.exposePosition,
                            extra.exposeTag,
                            extra.exposeExtra,
                            timeType
                        )
                    }

                    return moduleExposure
                }

                // Keys each exposed entry by package name plus index. For example, package "abc"
                // at index 3 gives "abc3", and a missing package name gives just "3". With no
                // module, or a position out of range, it returns null.
                override fun getTitle(position: Int): String? {
                    val module = module
                    if (module == null || position < 0 || position >= (module.gameComponents?.size ?: 0)) {
                        return null
                    } else {
                        val pkgName = module.gameComponents!![position].quickgame?.pkgName ?: ""
                        return pkgName + position
                    }
                }

                // Returns a one-element list holding a GameReport for the entry at position. It
                // returns null when there is no module or the position is outside gameComponents.
                // Bounds are checked against the full component list, not the shorter list
                // submitted to the adapter.
                override fun getRowItems(position: Int): MutableList<JsonSource>? {
                    val module = module
                    val result: MutableList<JsonSource>? = null
                    if (module == null || position < 0 || position >= (module.gameComponents?.size ?: 0)) {
                        return result
                    }
                    val quickGame = module.gameComponents!![position].quickgame
                    val report = GameReport(
                        quickGame?.pkgName,
                        position.toString(),
                        if (quickGame?.recommendSentence == null) "0" else "1",
                        quickGame?.gameps,
                        quickGame?.gameType,
                        quickGame?.charmId,
                        quickGame?.testStrategy
                    )
                    val items = ArrayList<JsonSource>()
                    items.add(report)
                    return items
                }
            }, true)
        }
    }
}
