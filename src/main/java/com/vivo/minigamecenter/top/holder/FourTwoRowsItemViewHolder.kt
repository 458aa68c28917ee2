/*
 * Shows a card with a header and a grid of games taken from a bound module item, and reports
 * clicks and exposure for it. initView finds the views, gives the grid a layout manager, a spacing
 * decoration chosen by screen type and the adapter, and registers an exposure data provider on the
 * root view. onBindData stores the module bean and extra, sets the header and its "more"
 * navigation, installs the per-game click handler and submits a list cut to a screen-dependent
 * size. The header listener, the game click handler and the exposure provider read the stored bean
 * and extra only when they fire, so they always see the most recently bound item.
 */
package com.vivo.minigamecenter.top.holder

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cc.ExposureInfo
import cc.TopModuleItem
import app.feedback.ui.GridSpacingDecoration as GridSpacingItemDecoration
import com.vivo.game.util.AppContextProvider
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.GameWrapperAdapter
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.util.ScreenUtils
import com.vivo.minigamecenter.widgets.ItemSpaceDecoration
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import dc.ModuleReporter
import ec.ClickReporter
import h7.GameLauncher
import i8.setCornerBackground
import j8.ExposureData
import j8.ExposureDataProvider
import j8.ExposureItem
import k8.ExposureItemBean
import o7.ClickEventInfo
import qc.BaseItem
import qc.BaseViewHolder
import wa.ContextHelper
import app.router.VRouter
import yb.ExposureParams

/**
 * 双排四个的holder
 */
internal class FourTwoRowsItemViewHolder(parent: ViewGroup, layoutId: Int) :
    BaseViewHolder<TopModuleItem>(parent, layoutId) {

    private var containerLayout: ConstraintLayout? = null
    private var headerView: CardHeaderView? = null
    private var gameListView: RecyclerView? = null

    private var gameAdapter: GameWrapperAdapter? = null
    /**
     * Set on each bind and read later by the listeners and the exposure provider; null until the
     * first bind.
     */
    private var moduleBean: TopModuleBean? = null
    private var moduleExtra: ExposureInfo? = null

    init {
        gameAdapter = GameWrapperAdapter(ContextHelper.wrap(AppContextProvider.getContext()))
        gameListView?.adapter = gameAdapter
    }

    /**
     * Recomputed on every read from the item view's context. Off small-screen devices one of five
     * values is picked by screen style; small-screen tablets get 12 and other small screens get 8.
     */
    private val limitCount: Int
        get() = if (!DeviceUtils.isSmallScreenDevice) {
            DeviceUtils.selectByScreenStyle(itemView.context, { 12 }, { 18 }, { 18 }, { 12 }, { 8 })
        } else if (DeviceUtils.isTabletScreen(itemView.context)) {
            12
        } else {
            8
        }

    /**
     * Paired with limitCount so most branches fill two rows, such as 12/6, 18/9 or 8/4. On a small
     * non-tablet screen with a font level above 5, span 2 with limit 8 gives four rows instead.
     */
    private val spanCount: Int
        get() = if (!DeviceUtils.isSmallScreenDevice) {
            DeviceUtils.selectByScreenStyle(itemView.context, { 6 }, { 9 }, { 9 }, { 6 }, { 4 })
        } else if (DeviceUtils.isTabletScreen(itemView.context)) {
            6
        } else {
            if (MiniGameFontUtils.isFontLevelAbove(itemView.context, 5)) {
                2
            } else {
                4
            }
        }

    override fun onBindData(item: BaseItem?, position: Int) {
        // The hard cast throws if the item is null or of another type, so the safe cast on the
        // next line is reached only with a TopModuleItem.
        moduleBean = (item as TopModuleItem).moduleBean
        moduleExtra = (item as? TopModuleItem)?.moduleExtra
        val gameComponents = moduleBean?.gameComponents

        headerView?.setViewData(
            CardHeaderView.ViewData(
                moduleBean?.title,
                moduleBean?.modularIcon,
                R.drawable.mini_top_boy_loves
            )
        )

        // A new more-click listener replaces the old one on each bind.
        headerView?.let { view ->
            view.setOnMoreClickListener {
                VRouter.navigation(rootView.context, "/gameList") {
                    // If the bean or its id is null, the module_id extra becomes the string
                    // "null", because toString is called on a nullable value.
                    interceptor = { intent ->
                        intent.putExtra("module_id", moduleBean?.moduleId.toString())
                        intent.putExtra("module_source_type", "m_shuangpaisige")
                        intent.putExtra("module_name", moduleBean?.title)
                    }
                }
                // The click is reported with the card's adapter position after navigation has been
                // requested.
                ModuleReporter.reportClick(
                    adapterPosition,
                    moduleBean,
                    moduleExtra,
                    "0"
                )
            }
        }

        // The handler is replaced on every bind. Its closure reads moduleBean and moduleExtra at
        // click time, not at bind time.
        gameAdapter?.setOnItemClickListener(object : GameWrapperAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, gameWrapper: GameBeanWrapper) {
                val game = gameWrapper.quickgame
                // adapterPosition is the card's position in the outer list, and position is the
                // game's index inside this grid.
                val clickEventInfo = ClickEventInfo(
                    game?.pkgName,
                    moduleBean?.moduleId.toString(),
                    adapterPosition,
                    position,
                    game?.gameVersionCode,
                    game?.screenOrient,
                    game?.downloadUrl,
                    game?.rpkCompressInfo,
                    game?.rpkUrlType
                ).apply {
                    sourceType = moduleBean?.sourceType
                    gameps = game?.gameps
                    // The flag is "1" only when the game has a recommend sentence.
                    recommendFlag = if (game?.recommendSentence == null) "0" else "1"
                    allowedLabel = moduleBean?.allowedLabel?.toString()
                    exposureSource = moduleExtra?.exposureSource ?: ""
                    exposureType = moduleExtra?.exposureType ?: ""
                    exposureExtra = moduleExtra?.exposureExtra ?: ""
                    charmId = game?.charmId?.toString()
                    testStrategy = game?.testStrategy
                    title = moduleBean?.title ?: ""
                }
                ClickReporter.report(rootView.context, clickEventInfo)
                // The game is launched only after the click has been reported.
                GameLauncher.launch(game)
            }
        })

        // A null list becomes empty and longer lists are cut, so a phone-sized small screen with
        // 20 games shows only the first 8.
        gameAdapter?.submitList(gameComponents.orEmpty().take(limitCount))
    }

    override fun initView(itemView: View) {
        containerLayout = itemView.findViewById(R.id.cl_container)
        containerLayout.setCornerBackground(
            DisplayUtils.getDimenPx(R.dimen.mini_size_16),
            DisplayUtils.getColor(R.color.mini_common_item_top_bg_color),
            true
        )

        headerView = itemView.findViewById(R.id.header)

        gameListView = itemView.findViewById(R.id.rv_game_list)
        val rv = gameListView
        // Nested scrolling is turned off so the grid does not scroll on its own inside the outer
        // scrolling list.
        rv?.isNestedScrollingEnabled = false

        // Tablets use a spacing of 34dp in landscape or 44.8dp in portrait, fold screens use 34dp,
        // and all other screens fall back to an even 7dp item spacing.
        val spaceDecoration = if (DeviceUtils.isTabletScreen(ScreenUtils.getScreenType(rootView.context))) {
            if (!DeviceUtils.isPortrait(rootView.context)) {
                GridSpacingItemDecoration(
                    spanCount,
                    DisplayUtils.dpToPx(rootView.context, 34f),
                    0,
                    false
                )
            } else {
                GridSpacingItemDecoration(
                    spanCount,
                    DisplayUtils.dpToPx(rootView.context, 44.8f),
                    0,
                    false
                )
            }
        } else if (DeviceUtils.isFoldScreen(ScreenUtils.getScreenType(rootView.context))) {
            GridSpacingItemDecoration(
                spanCount,
                DisplayUtils.dpToPx(rootView.context, 34f),
                0,
                false
            )
        } else {
            ItemSpaceDecoration(DisplayUtils.dpToPx(rootView.context, 7f))
        }

        // spanCount is read once here, so a later change of font level or screen style does not
        // change the columns until the view is set up again, while limitCount is re-read on each
        // bind.
        rv?.layoutManager = SuperGridLayoutManager(rootView.context, spanCount)
        rv?.adapter = gameAdapter
        spaceDecoration?.let { decoration ->
            rv?.addItemDecoration(decoration)
        }

        // Exposure tracking is wired only when the root view is an ExposureRelativeLayout.
        if (itemView is ExposureRelativeLayout) {
            itemView.setDataProvider(object : ExposureDataProvider {
                override fun getContainer(): ViewGroup? = gameListView

                override fun getExposureData(): ExposureData? {
                    // No exposure data is returned until both the bean and the extra have been
                    // bound.
                    return if (moduleBean != null && moduleExtra != null) {
                        ExposureParams(
                            moduleBean!!.moduleId.toString(),
                            adapterPosition.toString(),
                            moduleBean!!.allowedLabel.toString(),
                            moduleBean!!.title,
                            "",
                            moduleExtra!!.exposureSource,
                            moduleExtra!!.exposureType,
                            moduleExtra!!.exposureExtra,
                            ""
                        )
                    } else null
                }

                override fun getItemKey(position: Int): String? {
                    // The bounds check uses the full component list, not the cut list shown. The
                    // key joins the package name and the index, so index 3 of package p gives
                    // "p3".
                    return if (moduleBean != null && position >= 0 && position < moduleBean!!.gameComponents!!.size) {
                        val game = moduleBean!!.gameComponents!![position].quickgame
                        "${game?.pkgName}$position"
                    } else null
                }

                override fun getExposureItems(position: Int): List<ExposureItem>? {
                    // Each valid position yields a list holding exactly one item bean, with the
                    // same recommend flag rule as the click report.
                    return if (moduleBean != null && position >= 0 && position < moduleBean!!.gameComponents!!.size) {
                        val game = moduleBean!!.gameComponents!![position].quickgame

                        val exposureItemBean = ExposureItemBean(
                            game?.pkgName,
                            "$position",
                            if (game?.recommendSentence == null) "0" else "1",
                            game?.gameps,
                            game?.gameType,
                            game?.charmId,
                            game?.testStrategy
                        )
                        val exposureItems = mutableListOf<ExposureItem>()
                        exposureItems.add(exposureItemBean)
                        exposureItems
                    } else null
                }
            })
        }
    }
}
