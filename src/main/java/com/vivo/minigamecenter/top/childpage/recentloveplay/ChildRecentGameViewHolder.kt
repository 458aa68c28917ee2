/*
 * Binds one recent-game row made of an icon, an optional recommend tag, a content block and one
 * action slot. The slot shows either an add-to-desktop label or a fast-open button. initView must
 * run first, because it looks up and styles the child views and registers the exposure data
 * provider. bindData then stores the bound item in the shared `item` field, which the provider
 * reads whenever exposure data is collected. The slot is chosen from the item's itemPosition,
 * which ChildRecentPlayPresenter rewrites after its shortcut query.
 */
package com.vivo.minigamecenter.top.childpage.recentloveplay

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.zalvino.bindLongPressPopup
import app.exposure3.NullExposure
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.report4.GameExposureReport
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.string as GameCenterStrings
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPSmallIconView
import com.vivo.minigamecenter.widgets.FastPlayButton
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import ui.ViewUtils

/**
 * The parent is force-unwrapped before it reaches the base class, so a null parent throws here.
 */
class ChildRecentGameViewHolder(parent: ViewGroup?, layout: Int) :
    BaseViewHolder<RecentGameItem>(parent!!, layout) {

    private var container: ViewGroup? = null
    private var iconView: RLPSmallIconView? = null
    private var recommendTag: ImageView? = null
    private var contentView: RLPListContentView? = null
    private var addToDesktopView: MiniGameTextView? = null
    private var fastOpenButton: FastPlayButton? = null
    /**
     * Last bound item; it stays null until bindData succeeds, and while it is null the exposure
     * provider returns null or an empty list.
     */
    private var item: RecentGameItem? = null

    /**
     * Starts from 13 and divides by the density scale only for LEVEL_4 and LEVEL_5; every other
     * level keeps 13. For example, a scale of 1.3 would give 10. Both action labels use this same
     * value.
     */
    private fun computeTextSize(): Float {
        var fontSize = 13f
        val deviceInfo = DensityUtils
        if (deviceInfo.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4) {
            val scale = DensityUtils.DensityLevel.LEVEL_4.scale
            fontSize /= scale
        } else if (deviceInfo.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_5) {
            val scale = DensityUtils.DensityLevel.LEVEL_5.scale
            fontSize /= scale
        }
        return fontSize
    }

    @SuppressLint("CutPasteId")
    override fun bindData(data: TypedItem?, position: Int) {
        // Data of any other type is ignored, which leaves the previously bound item and views
        // untouched.
        val baseItem = data as? RecentGameItem ?: return
        item = baseItem

        val gameBean = baseItem.gameBean
        iconView?.bind(gameBean, position, true)
        setRecommendTagVisible(gameBean.recommendFlag)

        contentView?.bind(gameBean)

        // itemPosition 1 shows the add-to-desktop prompt, 2 shows the already-added state, and any
        // other value shows the fast-open button. Every branch sets both visibilities, so a
        // recycled holder never keeps the previous row's slot. INVISIBLE keeps the hidden view's
        // space, so the slot does not shift.
        val itemPosition = baseItem.itemPosition
        if (itemPosition == 1) {
            addToDesktopView?.visibility = View.VISIBLE
            fastOpenButton?.visibility = View.INVISIBLE
            addToDesktopView?.setText(GameCenterStrings.mini_top_child_page_add_to_desktop)
            addToDesktopView?.setTextColor(
                rootView.context.resources.getColor(ColorRes.mini_common_black)
            )
            addToDesktopView?.setBackgroundResource(DrawableIds.shape_bg_fast_open)
        } else if (itemPosition == 2) {
            addToDesktopView?.visibility = View.VISIBLE
            fastOpenButton?.visibility = View.INVISIBLE
            addToDesktopView?.setText(GameCenterStrings.mini_top_has_added)
            addToDesktopView?.setTextColor(
                rootView.context.resources.getColor(ColorRes.mini_color_FAC800)
            )
            addToDesktopView?.setBackgroundResource(DrawableIds.mini_top_child_rlp_added_bg)
        } else {
            addToDesktopView?.visibility = View.INVISIBLE
            fastOpenButton?.visibility = View.VISIBLE
        }

        // Attached on every bind, so the long-press popup refers to the current row's game and not
        // to an earlier recycled one.
        bindLongPressPopup(container, gameBean, "最近爱玩二级页")
    }

    @SuppressLint("CutPasteId")
    override fun initView(itemView: View) {
        container = itemView.findViewById(ResourceIds.rl_recent_love_play_item)
        setDefaultBackground(container)
        iconView = itemView.findViewById(ResourceIds.iv_game_icon)
        recommendTag = itemView.findViewById(ResourceIds.top_left_tag)
        contentView = itemView.findViewById(ResourceIds.item_content)

        // Both action views get the same text size, zero padding, font limit and weight, so
        // switching between them in bindData keeps the text metrics identical.
        val addToDesktop = itemView.findViewById<MiniGameTextView>(ResourceIds.tv_add_to_desktop)
        addToDesktop?.let { textView ->
            textView.textSize = computeTextSize()
            textView.setPadding(0, 0, 0, 0)
            MiniGameFontUtils.applyFontLimit(
                textView.context,
                textView,
                5
            )
            textView.setMiniFontWeight(500)
        }
        addToDesktopView = addToDesktop

        val fastOpen = itemView.findViewById<FastPlayButton>(ResourceIds.tv_fast_open)
        fastOpen?.let { button ->
            button.textSize = computeTextSize()
            button.setPadding(0, 0, 0, 0)
            MiniGameFontUtils.applyFontLimit(
                button.context,
                button,
                5
            )
            button.setMiniFontWeight(500)
        }
        fastOpenButton = fastOpen

        addToDesktopView?.let { ViewUtils.setViewMode(it, 0) }
        fastOpenButton?.let { ViewUtils.setViewMode(it, 0) }

        // Both views are force-unwrapped, so the layout must contain tv_add_to_desktop and
        // tv_fast_open or this throws.
        addExtraView(addToDesktopView!!)
        addExtraView(fastOpenButton!!)

        (itemView as? ExposureConstraintLayout)?.setDataProvider(object : ListContainer {
            // This provider is attached only when the root is an ExposureConstraintLayout. Each
            // method reads `item` at call time, so it reports the game bound most recently.
            override fun getContainer(): ViewGroup? {
                return null
            }

            override fun getExtras(): ExtraInfo? {
                if (item == null) {
                    return null
                }
                return NullExposure()
            }

            // Returns one GameExposureReport with adapterPosition as a string. Its flag is 1 when
            // label is 1 or 2 and 0 otherwise, so label 2 gives 1 and label 3 gives 0.
            override fun getRowItems(position: Int): List<JsonSource> {
                if (item == null) {
                    return emptyList()
                }
                val bean = item?.gameBean
                val isLabelPositive =
                    if (bean?.label == 1 || bean?.label == 2) 1 else 0
                val exposure = GameExposureReport(
                    bean?.gameps,
                    bean?.pkgName,
                    adapterPosition.toString() + "",
                    bean?.recommendFlag,
                    isLabelPositive,
                    bean?.gameType,
                    testStrategy = bean?.testStrategy
                )
                return ArrayList<JsonSource>().apply {
                    add(exposure)
                }
            }

            override fun getTitle(position: Int): String? {
                if (item == null) {
                    return null
                }
                return item!!.gameBean.pkgName
            }
        })
    }

    /**
     * Any positive flag shows the tag; zero or a negative value hides it with GONE, which also
     * removes its space from the layout.
     */
    fun setRecommendTagVisible(recommendFlag: Int) {
        if (recommendFlag > 0) {
            recommendTag?.visibility = View.VISIBLE
        } else {
            recommendTag?.visibility = View.GONE
        }
    }
}
