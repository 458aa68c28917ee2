/*
 * Shows one game as a list row with its icon, title, gift marker, type label, play count and
 * editor description, and registers exposure data and a long-press popup for it. initView looks up
 * the views once and wires an exposure data provider that reads the currently bound item. bindData
 * then fills the views for each item. When the device is a tablet in fullscreen and compact layout
 * is enabled, bindData also sets per-column padding and smaller text. setCompactLayout and
 * setSource only store values that bindData reads, so they must be called before binding to take
 * effect.
 */
package com.vivo.minigamecenter.common.adapter.holder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R
import app.zalvino.LongPressPopupUtils
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.TextWidthUtils
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.common.widgets.CommonSmallIconView
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import ui.ViewUtils
import java.util.ArrayList

class SingleGameInfoHolder(parent: ViewGroup, viewType: Int) :
    BaseViewHolder<SingleGameItem>(parent, viewType) {

    companion object {}

    private var layoutGameInfo: View? = null
    private var icon: CommonSmallIconView? = null
    private var tvTitle: MiniGameTextView? = null
    private var giftIcon: View? = null
    private var tvLabel: MiniGameTextView? = null
    private var tvPlayCount: TextView? = null
    private var tvDesc: MiniGameTextView? = null
    private var tvFastOpen: View? = null
    /**
     * Most recently bound item. The exposure provider and the long-press popup both read it, so it
     * must be set before either is used.
     */
    private var item: SingleGameItem? = null
    private var itemRoot: ExposureRelativeLayout? = null
    /**
     * Defaults to false, so the tablet styling in bindData is skipped unless
     * setCompactLayout(true) is called first.
     */
    private var compactLayout: Boolean = false
    private var source: String = ""

    override fun bindData(data: TypedItem?, position: Int) {
        if (data == null) {
            return
        }
        // Any non-null data must be a SingleGameItem, or this cast throws. The item is stored
        // before the views are filled.
        val singleGameItem = (data as SingleGameItem).also { item = it }
        icon?.bindGame(data)
        // A null gift flag is treated as false and hides the marker.
        giftIcon?.visibility = if (singleGameItem.hasGiftActivity == true) View.VISIBLE else View.GONE
        tvTitle?.text = singleGameItem.gameName
        val playCount = singleGameItem.playCountDesc
        // A null or empty play count hides the view instead of showing the formatted string with
        // an empty value.
        if (playCount.isNullOrEmpty()) {
            tvPlayCount?.visibility = View.GONE
        } else {
            tvPlayCount?.visibility = View.VISIBLE
            tvPlayCount?.apply {
                text = String.format(DisplayHelper.getStringById(R.string.mini_common_play_num), playCount)
            }
        }
        tvDesc?.text = singleGameItem.editorRecommend
        tvLabel?.text = singleGameItem.gameTypeLabel
        // 大屏全屏且为紧凑布局时，按多列调整样式
        if (DeviceUtils.isTabletFullscreen(itemView.context as Activity) && compactLayout) {
            val columns = SpanCountUtils.getListSpanCount(itemView.context as Activity)
            // 按所在列设置左右间距，首列和末列外侧使用页面边距
            val spacing = LayoutSizeUtils.getTitleBarHeight(itemView.context)
            val margin12 = rootView.context.resources.getDimensionPixelOffset(R.dimen.os2_page_margin)
            itemRoot?.apply {
                // The column index is the position modulo the column count. With 3 columns,
                // position 3 gives 0 (page margin on the start side), position 5 gives 2 (page
                // margin on the end side) and position 4 gives 1 (half spacing on both sides).
                // With 1 column, every position takes the first branch.
                val color = position % columns
                when (color) {
                    0 -> setPaddingRelative(margin12, paddingTop, spacing / 2, paddingBottom)
                    columns - 1 -> setPaddingRelative(spacing / 2, paddingTop, margin12, paddingBottom)
                    else -> {
                        val half = spacing / 2
                        setPaddingRelative(half, paddingTop, half, paddingBottom)
                    }
                }
            }

            // 小标题16sp
            tvTitle?.textSize = 16f
            // 游戏信息区域左边距12dp，右边距16dp
            (layoutGameInfo?.layoutParams as RelativeLayout.LayoutParams).apply {
                marginStart = DisplayHelper.dipToPxForContext(itemView.context, 12f).toInt()
                marginEnd = DisplayHelper.dipToPxForContext(itemView.context, 16f).toInt()
            }
            // 标签样式及上边距8dp
            LayoutSizeUtils.applyCaptionStyle(tvLabel)

            (tvLabel?.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = DisplayHelper.dipToPxForContext(itemView.context, 8f).toInt()
            }

            // 游玩次数
            tvPlayCount?.textSize = 10f
            // 描述
            tvDesc?.apply {
                textSize = 10f
                setHanYiTypeface(55)
                setIncludeFontPadding(false)
            }
            (tvDesc?.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = DisplayHelper.dipToPxForContext(itemView.context, 4f).toInt()
            }
        }
        // Runs on every bind, compact or not. The popup label depends only on whether source
        // equals "search", and the default empty source picks the other label.
        LongPressPopupUtils.bindLongPressPopup(
            itemRoot,
            item,
            if (source == "search") "搜索页" else "游戏二级页"
        )
    }

    override fun initView(itemView: View) {
        layoutGameInfo = itemView.findViewById(R.id.layout_game_info)
        icon = itemView.findViewById(R.id.icon)
        tvTitle = itemView.findViewById(R.id.tv_title)
        giftIcon = itemView.findViewById(R.id.gift_icon)
        tvLabel = itemView.findViewById<MiniGameTextView>(R.id.tv_label)?.apply {
            setRoundBackground(
                radius = DisplayHelper.getPixelSizeById(R.dimen.mini_size_3),
                backGroundColor = DisplayHelper.getColorById(R.color.mini_widgets_color_label_bg)
            )
        }
        tvPlayCount = itemView.findViewById(R.id.tv_play_count)
        tvDesc = itemView.findViewById(R.id.tv_desc)
        tvFastOpen = itemView.findViewById(R.id.tv_fast_open)
        itemRoot = itemView.findViewById(R.id.item_root)
        itemRoot.setDefaultBackground()

        tvLabel?.let {
            ViewUtils.applyStyle(it, 0)
        }
        // Throws if the layout has no tv_fast_open view.
        addExtraView(tvFastOpen!!)
        if (itemView is ExposureRelativeLayout) {
            itemView.setDataProvider(object : ListContainer {
                override fun getContainer(): ViewGroup? {
                    return null
                }

                override fun getRowItems(row: Int): List<JsonSource>? {
                    // Reads item at call time, so it returns the last bound item's metadata for
                    // any row. Before the first bind, or when that item has no metadata, it
                    // returns null.
                    if (item != null && item?.itemMeta != null) {
                        val data = ArrayList<JsonSource>()
                        data.add(item?.itemMeta!!)
                        return data
                    }
                    return null
                }

                override fun getExtras(): ExtraInfo? {
                    return item?.itemExtra
                }

                override fun getTitle(position: Int): String? {
                    return null
                }
            })
        }
    }

    fun setItemIndex(index: Int) {
        TextWidthUtils.setWidthForViews(index, tvFastOpen)
    }

    fun setCompactLayout(compact: Boolean) {
        compactLayout = compact
    }
    fun setSource(source: String) {
        this.source = source
    }
}
