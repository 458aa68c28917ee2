/*
 * Renders one module as a header (title, subtitle, icons, background image) above a grid of games,
 * and wires its exposure tracking and clicks. initView looks up the views and sets the title
 * width, icon margin, bottom background, grid span count and item spacing from the device screen
 * case. bindData then stores the module and its report info, styles the header from the module
 * config, and hands the adapter a device-limited slice of the games. The stored moduleBean and
 * trackInfo are state shared with the exposure data provider, the per-game click listener and the
 * header click. Those paths read the fields when they run, so they only produce data once bindData
 * has set a module.
 */
package com.vivo.minigamecenter.top.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat as DrawableUtils
import androidx.recyclerview.widget.RecyclerView

import app.top.module.ReportInfo as ExposureInfo
import app.top.module.ModuleItem as TopModuleItem

import app.feedback.ui.GridSpacingDecoration
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import app.router.dsl.openPath
import com.vivo.minigamecenter.top.R.dimen as R_dimen
import com.vivo.minigamecenter.top.R.drawable as R_drawable
import com.vivo.minigamecenter.top.R.id as R_id
import com.vivo.minigamecenter.top.adapter.TopThreeTwoRowsAdapter as GameSectionAdapter
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import app.recycler.SpacingItemDecoration as ItemSpaceDecoration
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager

import top.report.TopStatReporter

import app.gamestart.GameStartHelper
import com.vivo.minigamecenter.top.utils.CommonStartHelper

import contracts.ExtraInfo as ExposureData
import contracts.ListContainer as ExposureDataProvider
import contracts.JsonSource as ExposureItem

import report2.GameReport as ExposureItemBean

import app.image.ImageLoader

import app.bean.GameExposureInfo

import app.grid.BaseViewHolder
import app.grid.TypedItem

import app.router.VRouter

import app.exposure3.ModuleExposure as ExposureParams

import ui.ViewUtils
import com.vivo.game.util.AppUtils
import com.vivo.game.util.ColorUtils

/**
 * 3+2
 */
class GameSectionItemViewHolder(parent: ViewGroup, viewType: Int) :
    BaseViewHolder<TopModuleItem>(parent, viewType) {

    private var bgView: View? = null
    private var clickView: View? = null
    /**
     * Module from the last bindData. The exposure provider and both click paths read it at the
     * time they run, not at bind time.
     */
    private var moduleBean: TopModuleBean? = null
    private var gameListView: RecyclerView? = null
    private var gameAdapter: GameSectionAdapter? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var bgImageView: ImageView? = null
    private var iconView: ImageView? = null
    private var iconRightView: ImageView? = null
    /**
     * Report info from the last bindData. It is copied into exposure extras and into click events.
     */
    private var trackInfo: ExposureInfo? = null
    private var bottomBgView: View? = null

    init {
        // The system font level is read once, when the holder is created, and passed to the
        // adapter.
        gameAdapter = GameSectionAdapter(
            MiniGameFontUtils.getSystemFontLevel(AppUtils.getApp())
        )
        gameListView?.adapter = gameAdapter
    }

    /**
     * 获取 设备对应展示数量
     */
    private fun getLimitCount(): Int {
        // Each case returns twice the span count of the matching case in getSpanCount, so at most
        // two full rows show. For example, span 5 gives 10 items. On the small-screen path with
        // the large font level, the span drops to 2 while the limit stays 6, giving three rows.
        return if (!DeviceUtils.isSmallScreenDevice) {
            DeviceUtils.selectByScreenStyle(
                itemView.context,
                { 10 },
                { 8 },
                { 8 },
                { 10 },
                { 6 },
            )
        } else {
            if (DeviceUtils.isNonExcludedFoldWidth(itemView.context)) {
                10
            } else {
                6
            }
        }
    }

    private fun getSpanCount(context: Context): Int {
        // Uses the same device cases as getLimitCount. On the small-screen path, a supported font
        // level of 5 narrows the grid from 3 columns to 2.
        return if (!DeviceUtils.isSmallScreenDevice) {
            DeviceUtils.selectByScreenStyle(
                itemView.context,
                { 5 },
                { 4 },
                { 4 },
                { 5 },
                { 3 },
            )
        } else {
            if (DeviceUtils.isNonExcludedFoldWidth(context)) {
                5
            } else if (MiniGameFontUtils.isFontLevelSupported(rootView.context, 5)) {
                2
            } else {
                3
            }
        }
    }

    override fun initView(itemView: View) {
        // Views are looked up once here and cached in fields. bindData only changes their content,
        // colors and images.
        bgView = itemView.findViewById(R_id.view_bg)
        clickView = itemView.findViewById(R_id.view_click)
        gameListView = itemView.findViewById(R_id.rv_game_list)

        titleView = itemView.findViewById(R_id.tv_title)
        titleView?.let { ViewUtils.setNightMode(it, 0) }

        subTitleView = itemView.findViewById(R_id.tv_sub_title)
        subTitleView?.let { ViewUtils.setNightMode(it, 0) }

        bgImageView = itemView.findViewById(R_id.iv_bg)

        bottomBgView = itemView.findViewById(R_id.view_bg_bottom)

        iconView = itemView.findViewById(R_id.iv_icon)
        // The params are edited in place and then assigned back to the views below, which makes
        // the views pick up the new width and margin.
        val titleLayoutParams = titleView?.layoutParams as? ConstraintLayout.LayoutParams
        val iconLayoutParams = iconView?.layoutParams as? ConstraintLayout.LayoutParams
        // The title gets a fixed width only on a screen that is not a tablet, is in portrait and
        // is not fold width. Every other combination lets it wrap its text.
        if (!DeviceUtils.isTabletScreen(itemView.context) && DeviceUtils.isPortrait(itemView.context) && !DeviceUtils.isNonExcludedFoldWidth(itemView.context)) {
            titleLayoutParams?.width = DisplayUtils.getDimenPx(R_dimen.mini_size_106)
        } else {
            titleLayoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        titleView?.layoutParams = titleLayoutParams

        // Uses the same five-way screen choice as getSpanCount. Each case pairs an icon right
        // margin in dp with a bottom background drawable. The small-screen path uses the fold pair
        // (50dp) at fold width and the default pair (16dp) otherwise.
        if (!DeviceUtils.isSmallScreenDevice) {
            DeviceUtils.selectByScreenStyle(
                itemView.context,
                {
                    iconLayoutParams?.rightMargin = DisplayUtils.dpToPx(itemView.context, 72f)
                    bottomBgView?.setBackgroundResource(R_drawable.mini_top_item_game_section_bottom_bg_pad)
                },
                {
                    iconLayoutParams?.rightMargin = DisplayUtils.dpToPx(itemView.context, 36f)
                    bottomBgView?.setBackgroundResource(R_drawable.mini_top_item_game_section_bottom_bg_pad_landscape)
                },
                {
                    iconLayoutParams?.rightMargin = DisplayUtils.dpToPx(itemView.context, 16f)
                    bottomBgView?.setBackgroundResource(R_drawable.mini_top_item_game_section_bottom_bg)
                },
                {
                    iconLayoutParams?.rightMargin = DisplayUtils.dpToPx(itemView.context, 50f)
                    bottomBgView?.setBackgroundResource(R_drawable.mini_top_item_game_section_bottom_bg_fold)
                },
                {
                    iconLayoutParams?.rightMargin = DisplayUtils.dpToPx(itemView.context, 16f)
                    bottomBgView?.setBackgroundResource(R_drawable.mini_top_item_game_section_bottom_bg)
                },
            )
        } else if (DeviceUtils.isNonExcludedFoldWidth(itemView.context)) {
            iconLayoutParams?.rightMargin = DisplayUtils.dpToPx(itemView.context, 50f)
            bottomBgView?.setBackgroundResource(R_drawable.mini_top_item_game_section_bottom_bg_fold)
        } else {
            iconLayoutParams?.rightMargin = DisplayUtils.dpToPx(itemView.context, 16f)
            bottomBgView?.setBackgroundResource(R_drawable.mini_top_item_game_section_bottom_bg)
        }
        bottomBgView?.let { ViewUtils.setNightMode(it, 0) }
        iconView?.layoutParams = iconLayoutParams
        iconRightView = itemView.findViewById(R_id.iv_icon_right)
        iconRightView?.let { ViewUtils.setNightMode(it, 0) }

        // Nested scrolling is turned off so the inner grid does not take part in the outer list's
        // nested scrolling.
        gameListView?.isNestedScrollingEnabled = false
        // The same span count goes to the layout manager and to each GridSpacingDecoration below,
        // so the spacing math matches the number of columns.
        val spanCount = getSpanCount(rootView.context)
        gameListView?.layoutManager = SuperGridLayoutManager(rootView.context, spanCount)
        // GridSpacingDecoration cases spread a 34dp or 36.6dp gap across spanCount columns. The
        // other cases use ItemSpaceDecoration with a fixed 14dp gap. Decorations are added, not
        // replaced, so a second call would stack the spacing.
        if (!DeviceUtils.isSmallScreenDevice) {
            DeviceUtils.selectByScreenStyle(
                itemView.context,
                {
                    gameListView?.addItemDecoration(
                        GridSpacingDecoration(
                            spanCount,
                            DisplayUtils.dpToPx(rootView.context, 34f),
                            0,
                            false
                        )
                    )
                },
                {
                    gameListView?.addItemDecoration(
                        GridSpacingDecoration(
                            spanCount,
                            DisplayUtils.dpToPx(rootView.context, 36.6f),
                            0,
                            false
                        )
                    )
                },
                {
                    gameListView?.addItemDecoration(
                        ItemSpaceDecoration(
                            DisplayUtils.dpToPx(rootView.context, 14f)
                        )
                    )
                },
                {
                    gameListView?.addItemDecoration(
                        GridSpacingDecoration(
                            spanCount,
                            DisplayUtils.dpToPx(rootView.context, 34f),
                            0,
                            false
                        )
                    )
                },
                {
                    gameListView?.addItemDecoration(
                        ItemSpaceDecoration(
                            DisplayUtils.dpToPx(rootView.context, 14f)
                        )
                    )
                },
            )
        } else if (DeviceUtils.isNonExcludedFoldWidth(rootView.context)) {
            gameListView?.addItemDecoration(
                GridSpacingDecoration(
                    spanCount,
                    DisplayUtils.dpToPx(rootView.context, 34f),
                    0,
                    false
                )
            )
        } else {
            gameListView?.addItemDecoration(
                ItemSpaceDecoration(
                    DisplayUtils.dpToPx(rootView.context, 14f)
                )
            )
        }

        // 设置曝光
        if (itemView is ExposureConstraintLayout) {
            // The provider is queried by the exposure layout and reads the holder fields at call
            // time. Its container is the game grid, so positions refer to grid items.
            itemView.setDataProvider(object : ExposureDataProvider {
                override fun getContainer(): ViewGroup? {
                    return gameListView
                }

                override fun getExtras(): ExposureData? {
                    // No exposure data is produced until bindData has set a module, or while it
                    // has no exposure info.
                    val bean = moduleBean ?: return null
                    val info = trackInfo
                    return info?.let {
                        // adapterPosition is read when extras are requested, so the module
                        // position follows the holder's current place in the outer list.
                        ExposureParams(
                            bean.moduleId.toString(),
                            adapterPosition.toString(),
                            bean.allowedLabel.toString(),
                            bean.title,
                            "",
                            it.exposePosition,
                            it.exposeTag,
                            it.exposeExtra,
                            "",
                        )
                    }
                }

                override fun getTitle(position: Int): String? {
                    val bean = moduleBean ?: return null
                    // Positions index gameComponents directly, so anything outside 0 until size
                    // yields null. Once a module is bound, its gameComponents is expected to be
                    // non-null here.
                    if (position < 0 || position >= bean.gameComponents!!.size) {
                        return null
                    }
                    val gameBean = bean.gameComponents!![position].quickgame
                    // The title is the package name with the position appended. For example,
                    // package p at position 3 gives p3, and a missing package gives just 3.
                    return gameBean?.pkgName.orEmpty() + position
                }

                override fun getRowItems(position: Int): MutableList<ExposureItem>? {
                    val bean = moduleBean ?: return null
                    if (position < 0 || position >= bean.gameComponents!!.size) {
                        return null
                    }
                    val gameBean = bean.gameComponents!![position].quickgame
                    val posItemId = position.toString()

                    // The third field is "1" when the game has a recommend sentence and "0"
                    // otherwise. The same rule sets clickEventInfo.tag on click.
                    val exposureItemBean = ExposureItemBean(
                        gameBean?.pkgName,
                        posItemId,
                        if (gameBean?.recommendSentence == null) "0" else "1",
                        gameBean?.gameps,
                        gameBean?.gameType,
                        gameBean?.charmId,
                        gameBean?.testStrategy,
                    )
                    // Each row yields exactly one exposure item, since each grid position maps to
                    // one game.
                    return mutableListOf(exposureItemBean)
                }
            })
        }
    }

    override fun bindData(item: TypedItem?, position: Int) {
        // Other item types return early, so the fields keep the previous binding.
        if (item !is TopModuleItem) return
        moduleBean = item.module
        trackInfo = item.reportInfo
        // The full list is kept here. It is cut to getLimitCount items only when it is submitted
        // at the end.
        val list = moduleBean?.gameComponents
        titleView?.text = moduleBean?.title.orEmpty()

        moduleBean?.moduleConfig?.let { bean ->
            subTitleView?.text = bean.subHead.orEmpty()
            // A missing headColor falls back to #333333. That one color drives the title, the
            // right-icon tint and, with the module's transparency (default 0), the subtitle.
            val titleColor = ColorUtils.parseColor(bean.headColor ?: "#333333")
            subTitleView?.setTextColor(
                ColorUtils.withAlpha(titleColor, bean.transparency ?: 0)
            )
            titleView?.setTextColor(titleColor)
            iconRightView?.drawable?.let {
                DrawableUtils.setTint(
                    it,
                    titleColor
                )
            }
            // The icon image is loaded from figureImg of the config, with no placeholder passed.
            ImageLoader.loadImageSimple(rootView.context, iconView, bean.figureImg)
            // The placeholder follows the same device cases as the bottom background chosen in
            // initView.
            val defaultImage = if (!DeviceUtils.isSmallScreenDevice) {
                DeviceUtils.selectByScreenStyle(
                    itemView.context,
                    { R_drawable.mini_top_item_game_section_default_bg_pad },
                    { R_drawable.mini_top_item_game_section_default_bg_pad_landspace },
                    { R_drawable.mini_top_item_game_section_default_bg },
                    { R_drawable.mini_top_item_game_section_default_bg_fold },
                    { R_drawable.mini_top_item_game_section_default_bg },
                )
            } else if (DeviceUtils.isNonExcludedFoldWidth(itemView.context)) {
                R_drawable.mini_top_item_game_section_default_bg_fold
            } else {
                R_drawable.mini_top_item_game_section_default_bg
            }
            ImageLoader.loadImage(
                rootView.context,
                bgImageView,
                bean.backgroundImg,
                defaultImage,
            )
        }
        // Holders are reused, so without a config the header is reset to the default color and
        // empty images. Otherwise the previous module's subtitle and images would stay visible.
        if (moduleBean?.moduleConfig == null) {
            subTitleView?.text = ""
            val titleColor = ColorUtils.parseColor("#333333")
            subTitleView?.setTextColor(ColorUtils.withAlpha(titleColor, 0))
            titleView?.setTextColor(titleColor)
            iconRightView?.drawable?.let { DrawableUtils.setTint(it, titleColor) }
            iconView?.setImageDrawable(null)
            bgImageView?.setImageDrawable(null)
        }

        // setOnClickListener replaces the previous listener on each bind. The handler reads the
        // current fields when tapped.
        clickView?.setOnClickListener {
            onItemViewClick(this)
        }

        // The click event combines the tapped game with the bound module and trackInfo. It needs
        // both quickgame and moduleBean to be set when a game is tapped.
        gameAdapter?.setOnItemClickListener(object : GameSectionAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, item: GameBeanWrapper, x: Float?, y: Float?) {
                val clickEventInfo = GameExposureInfo(
                    item.quickgame!!.pkgName,
                    moduleBean!!.moduleId.toString(),
                    adapterPosition,
                    pos,
                    item.quickgame?.gameVersionCode,
                    item.quickgame?.screenOrient,
                    item.quickgame?.downloadUrl,
                    item.quickgame?.rpkCompressInfo,
                    item.quickgame?.rpkUrlType
                )
                // The module's sourceType, label and title are stored in the bannerUrl, subtitle
                // and exposeType fields of the event.
                clickEventInfo.bannerUrl = moduleBean?.sourceType
                clickEventInfo.title = item.quickgame?.gameps
                clickEventInfo.tag = if (item.quickgame?.recommendSentence == null) "0" else "1"
                clickEventInfo.subtitle = moduleBean?.allowedLabel?.toString()
                clickEventInfo.exposeType = moduleBean?.title
                clickEventInfo.exposePosition = trackInfo?.exposePosition
                clickEventInfo.exposeTag = trackInfo?.exposeTag
                clickEventInfo.exposeExtra = trackInfo?.exposeExtra
                clickEventInfo.desc = item.quickgame?.charmId?.toString()
                clickEventInfo.tagName = item.quickgame?.testStrategy
                // The game is launched through the helper's path that does not report. It is then
                // recorded with GameStartHelper.addQuickGame.
                CommonStartHelper.launchGameWithoutReport(
                    rootView.context,
                    clickEventInfo
                )
                GameStartHelper.addQuickGame(item.quickgame)
            }
        })
        // Only the first getLimitCount games are submitted. For example, 12 games on a five-column
        // case show 10. An absent list submits an empty one.
        gameAdapter?.submitList(
            list.orEmpty().take(
                getLimitCount()
            )
        )
    }

    private fun onItemViewClick(holder: GameSectionItemViewHolder) {
        // The module click is reported before navigation, with the holder's current position, the
        // bound module and report info, and a fixed "0".
        TopStatReporter.reportModuleClick(
            holder.adapterPosition, holder.moduleBean, holder.trackInfo,
            "0"
        )
        // Opens the game list route. The interceptor adds the module id, the fixed source type
        // m_three_two_rows and the module title as extras, reading moduleBean when the route is
        // opened.
        VRouter.openPath(
            holder.rootView.context,
            "/gameList"
        ) {
            interceptor = {
                it.putExtra(
                    "module_id",
                    moduleBean!!.moduleId.toString()
                )
                it.putExtra(
                    "module_source_type",
                    "m_three_two_rows"
                )
                it.putExtra(
                    "module_name",
                    moduleBean!!.title
                )
            }
        }
    }
}
