/*
 * Binds one GameItemModel to a row of a ranking list and wires that row into exposure reporting.
 * initView looks up the child views once and, when the root is an ExposureConstraintLayout,
 * attaches a data provider. bindData then fills the row: a one-based rank number sized by its
 * digit count, title, type label, play count, icon, a combined TalkBack description and a
 * long-press popup. bindData also stores the model in rankItem, which the provider reads only when
 * a report is built, so reports describe the last bound item. Views stay null until initView runs,
 * and the safe calls then skip them.
 */
package app.rank.board

import accessibility.setConcatenatedDescription
import accessibility.setNotImportant
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.zalvino.LongPressPopupUtils
import app.exposure2.ReportParams
import app.font.util.FontLoader
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.image.ImageLoader
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import ui.ViewUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.widgets.FastPlayButton
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import model.GameItemModel

class RankingItemHolder(parent: ViewGroup, viewType: Int) :
    BaseViewHolder<GameItemModel>(parent, viewType) {
    /**
     * Every view field is filled in initView and read through safe calls, so a layout lacking an
     * id leaves that part of the row blank instead of crashing.
     */
    private var numberText: TextView? = null

    private var contentContainer: ViewGroup? = null

    private var titleText: MiniGameTextView? = null

    private var typeText: MiniGameTextView? = null

    private var describeText: MiniGameTextView? = null

    private var iconView: ImageView? = null

    private var rootView2: View? = null

    private var fastPlayButton: FastPlayButton? = null

    /**
     * The last model passed to bindData, shared with the exposure provider; it stays null until
     * the first bind.
     */
    private var rankItem: GameItemModel? = null

    override fun bindData(data: TypedItem?, position: Int) {
        // Null data returns early, leaving the previous texts and rankItem as they were.
        if (data == null) return
        // An item of another TypedItem type fails here with ClassCastException.
        val item = data as GameItemModel
        // 保存数据，供曝光数据提供者使用
        rankItem = item
        // Positions are zero-based, so position 0 shows rank 1.
        val rank: Int = (position + 1)
        numberText?.text = rank.toString()
        numberText?.typeface = FontLoader.getTypefaceByWeight(500)
        // The digit count picks size and font limit: rank 100 gives 14f on a fullscreen tablet,
        // otherwise 15f, with limit 3; rank 10 gives 16f with limit 6; rank 9 gives 16f with limit
        // 7.
        if (rank.toString().trim().length > 2) {
            // The cast requires the item's context to be an Activity, or it throws.
            if (DeviceUtils.isTabletFullscreen(itemView.context as Activity)
            ) {
                numberText?.textSize = 14f
            } else {
                numberText?.textSize = 15f
            }

            MiniGameFontUtils.applyFontLimit(
                numberText?.context,
                numberText
                , 3
            )
        } else if (rank.toString().trim().length == 2) {
            numberText?.textSize = 16f
            MiniGameFontUtils.applyFontLimit(
                numberText?.context,
                numberText
                , 6
            )
        } else {
            numberText?.textSize = 16f
            MiniGameFontUtils.applyFontLimit(
                numberText?.context,
                numberText
                , 7
            )
        }

        titleText?.text = item.gameBean?.gameName
        typeText?.text = item.gameBean?.gameTypeLabel
        // Inserts playCountDesc into the localized play-count template.
        describeText?.text = String.format(
            DisplayHelper.getStringById(R.string.mini_common_play_num),
            item.gameBean?.playCountDesc
        )

        // 使用封装好的方法处理图标
        ImageLoader.loadImageWithPlaceholderSize(iconView, item.gameBean?.icon, R.drawable.mini_common_default_game_icon, R.drawable.mini_common_mask_game_icon);

        // 为排名和游戏信息设置组合的TalkBack描述
        setConcatenatedDescription(
            itemView, itemView.context.getText(R.string.talkback_rank), rank,
            "，",
            "${item.gameBean?.gameName}，",
            "${item.gameBean?.gameTypeLabel}，",
            item.gameBean?.editorRecommend
        )
        // The rank is already part of itemView's concatenated description above, so the number
        // view is marked not important for accessibility.
        numberText?.let { setNotImportant(it) }
        // Rebound on every bind so the popup uses the current item's gameBean.
        rootView2?.let { LongPressPopupUtils.bindLongPressPopup(it, item.gameBean, "排行榜") }
    }

    override fun initView(itemView: View) {
        numberText = itemView.findViewById(R.id.mini_board_item_number)
        contentContainer = itemView.findViewById(com.vivo.vzstd.R.id.content)
        titleText = itemView.findViewById(R.id.mini_board_item_game_title)
        val typeView = itemView.findViewById<MiniGameTextView>(R.id.mini_board_item_game_type)
        // The rounded label background is set once per holder, not on each bind.
        typeView.setRoundBackground(
            DisplayHelper.getPixelSizeById(R.dimen.mini_size_3),
            DisplayHelper.getColorById(R.color.mini_widgets_color_label_bg)
        )
        typeText = typeView
        describeText = itemView.findViewById(R.id.mini_board_item_game_describe)
        iconView = itemView.findViewById(R.id.mini_board_item_game_icon)
        iconView?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
        fastPlayButton = itemView.findViewById(R.id.tv_fast_open)
        rootView2 = itemView.findViewById(R.id.item_root)
        setDefaultBackground(rootView2)
        fastPlayButton?.let { addExtraView(it) }
        typeText?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
        // Only this root type gets a data provider; other layouts report no exposure data.
        if (itemView is ExposureConstraintLayout) {
            val exposureView = itemView
            exposureView.setDataProvider(object : ListContainer {
                // The package name serves as the title whatever position is asked.
                override fun getTitle(position: Int): String? {
                    return rankItem?.gameBean?.pkgName
                }

                override fun getContainer(): ViewGroup? {
                    return null
                }

                // Returns one ReportParams row for the bound game, or an empty list before the
                // first bind; sortIndex is sent as text.
                override fun getRowItems(position: Int): List<JsonSource> {
                    if (rankItem == null) return emptyList()
                    return mutableListOf<JsonSource>(
                        ReportParams(
                            rankItem?.gameBean?.pkgName,
                            rankItem?.sortIndex?.toString(),
                            rankItem?.gameBean?.gameps,
                            rankItem?.gameBean?.testStrategy
                        )
                    )
                }

                override fun setItems(items: List<JsonSource>) {
                    super.setItems(items)
                }

                // Extra report data is the bound item's callback, or null when nothing is bound.
                override fun getExtras(): ExtraInfo? {
                    return rankItem?.callback
                }
            })
        }
    }

    companion object
}
