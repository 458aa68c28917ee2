/*
 * Binds one game entry of a ranking board into a list row. initView looks up the child views once
 * and installs an exposure data provider, and bindData then fills those views for each item. The
 * item's spanSize picks which board's tag and rank-badge drawables are used, and the adapter
 * position picks the first-, second- or third-place artwork. The last bound model is kept in
 * rankItem, and the exposure provider reads it when a report is made, so reports follow whatever
 * item the holder currently shows.
 */
package app.rank.board

import accessibility.setConcatenatedDescription
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.exposure2.ReportParams
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.image.ImageLoader
import app.zalvino.LongPressPopupUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.widgets.FastPlayButton
import touch.expandedTouchSlop
import app.res.DrawableUtils
import model.GameItemModel

class RankItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<GameItemModel>(parent, viewType){
    /**
     * Replaced on every non-null bind and null before the first one. The exposure provider reads
     * this field rather than capturing a model, so it always reports the current item.
     */
    var rankItem: GameItemModel? = null
    var itemContainer: View? = null
    var sortNumberView: ImageView? = null
    var titleView: TextView? = null
    var typeView: MiniGameTextView? = null
    var describeView: MiniGameTextView? = null
    var iconView: ImageView? = null
    var  fastPlayButton: FastPlayButton? = null

    override fun bindData(item: TypedItem?, position: Int) {
       if (item == null) return
       // Precondition: any non-null item must be a GameItemModel, because this unchecked cast
       // throws for any other type.
       val model = item as GameItemModel
       rankItem = model
       // The tag drawable is considered only when font level 5 is unsupported and the density
       // level is at most LEVEL_3. Otherwise the outer else clears the drawable and may cap the
       // title width on full-screen tablets.
       if (!MiniGameFontUtils.isFontLevelSupported(rootView.context,5) && DensityUtils.getDensityLevel()<= DensityUtils.DensityLevel.LEVEL_3) {
           val title = titleView
           // Long titles on foldable or tablet layouts drop the tag icon instead of showing it
           if (title != null && (model.gameBean?.gameName?.length ?: 0) >= 6 && (DeviceUtils.isFoldableFullscreen(rootView.context as? Activity) || DeviceUtils.isTabletNotSplit(rootView.context as? Activity))) {
               titleView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
               // Only the tablet case also caps the width; on a fullscreen foldable only the
               // drawable is cleared.
               if (DeviceUtils.isTabletNotSplit(rootView.context as? Activity)) titleView?.setMaxEms(5)
           } else {
               // spanSize 2 selects the new tag, 4 the top tag, and any other value, null
               // included, the hot tag. The badge block below uses the same mapping.
               when (rankItem?.spanSize){
                   2 -> titleView?.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(itemView.context, R.drawable.mini_rank_new_tag), null)
                   4 -> titleView?.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(itemView.context, R.drawable.mini_rank_top_tag), null)
                   else -> titleView?.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(itemView.context, R.drawable.mini_rank_hot_tag), null)
               }
           }
       } else {
           titleView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
           if (DeviceUtils.isTabletFullscreen(rootView.context as? Activity)) titleView?.setMaxEms(5)
       }
       // Only positions 0, 1 and 2 set a badge and background. For position 3 or higher nothing
       // here matches, and both backgrounds keep whatever they already held.
       when(position) {
           0 -> {
               when(rankItem?.spanSize) {
                   2 -> {
                       sortNumberView?.background = DrawableUtils.getDrawable(rootView.context,R.drawable.mini_new_board_sort_number_one)
                       itemContainer?.background = DrawableUtils.getDrawable(rootView.context, R.drawable.mini_bg_new_board_number_1)
                   }
                   4 -> {
                       sortNumberView?.background = DrawableUtils.getDrawable(rootView.context,R.drawable.mini_top_board_sort_number_one)
                       itemContainer?.background = DrawableUtils.getDrawable(rootView.context, R.drawable.mini_bg_top_board_number_1)
                   }
                   else -> {
                       sortNumberView?.background = DrawableUtils.getDrawable(rootView.context,R.drawable.mini_hot_board_sort_number_one)
                       itemContainer?.background = DrawableUtils.getDrawable(rootView.context, R.drawable.mini_bg_hot_board_number_1)
                   }
               }
           }
           1 -> {
               when(rankItem?.spanSize) {
                   2 -> {
                       sortNumberView?.background = DrawableUtils.getDrawable(rootView.context,R.drawable.mini_new_board_sort_number_two)
                       itemContainer?.background = DrawableUtils.getDrawable(rootView.context, R.drawable.mini_bg_new_board_number_2)
                   }
                   4 -> {
                       sortNumberView?.background = DrawableUtils.getDrawable(rootView.context,R.drawable.mini_top_board_sort_number_two)
                       itemContainer?.background = DrawableUtils.getDrawable(rootView.context, R.drawable.mini_bg_top_board_number_2)
                   }
                   else -> {
                       sortNumberView?.background = DrawableUtils.getDrawable(rootView.context,R.drawable.mini_hot_board_sort_number_two)
                       itemContainer?.background = DrawableUtils.getDrawable(rootView.context, R.drawable.mini_bg_hot_board_number_2)
                   }
               }
           }
           2 -> {
               when(rankItem?.spanSize) {
                   2 -> {
                       sortNumberView?.background = DrawableUtils.getDrawable(rootView.context,R.drawable.mini_new_board_sort_number_three)
                       itemContainer?.background = DrawableUtils.getDrawable(rootView.context, R.drawable.mini_bg_new_board_number_3)
                   }
                   4 -> {
                       sortNumberView?.background = DrawableUtils.getDrawable(rootView.context,R.drawable.mini_top_board_sort_number_three)
                       itemContainer?.background = DrawableUtils.getDrawable(rootView.context, R.drawable.mini_bg_top_board_number_3)
                   }
                   else -> {
                       sortNumberView?.background = DrawableUtils.getDrawable(rootView.context,R.drawable.mini_hot_board_sort_number_three)
                       itemContainer?.background = DrawableUtils.getDrawable(rootView.context, R.drawable.mini_bg_hot_board_number_3)
                   }
               }
           }
       }

        if (itemView != null) {
            LongPressPopupUtils.bindLongPressPopup(itemView, model.gameBean, "\u6392\u884c\u699c")
        }

        // A null game bean or name sets the text to null, which shows an empty title.
        titleView?.text = model.gameBean?.gameName

        // This runs after the earlier setMaxEms(5) calls. So on a matching fold width outside
        // multi-window mode at density LEVEL_4, the 3-em cap overrides the 5-em one.
        if (DeviceUtils.isNonExcludedFoldWidth(rootView.context) && !WindowModeUtils.isMultiWindowMode(rootView.context as? Activity) && DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4) {
            titleView?.setMaxEms(3)
        }

        typeView?.text = model.gameBean?.gameTypeLabel

        describeView?.apply {
            // The play count is placed into the localized template. The game bean may be null, so
            // a null argument can reach the format call.
            val describe = String.format(DisplayHelper.getStringById(R.string.mini_common_play_num), model.gameBean?.playCountDesc)
            text = describe
        }

        // Loads the icon into iconView and passes the default game icon and mask drawables along
        // with the URL.
        ImageLoader.loadImageWithPlaceholderSize(iconView, model.gameBean?.icon,R.drawable.mini_common_default_game_icon, R.drawable.mini_common_mask_game_icon)
        // position + 1 makes the spoken rank 1-based, so position 0 is read as 1. The name and
        // type pieces carry their own separators, so the joined description reads as one phrase.
        setConcatenatedDescription(
            itemView, itemView.context.getText(R.string.talkback_rank), position + 1,
            "，${model.gameBean?.gameName}，", "${model.gameBean?.gameTypeLabel}，", model.gameBean?.editorRecommend
        )
    }

    override fun initView(itemView: View) {
        itemView.findViewById<View>(R.id.rl_item_container).apply {
            this@RankItemViewHolder.itemContainer = this
            // 18dp is converted to pixels with the item's context, and the container's corners are
            // rounded to that radius.
            setRoundOutline(DisplayHelper.dipToPxForContext(itemView.context,18f), true)
        }
        itemView.findViewById<ImageView>(R.id.iv_sort_number).apply {
            this@RankItemViewHolder.sortNumberView = this
        }
        itemView.findViewById<TextView>(R.id.mini_board_item_game_title).apply {
            this@RankItemViewHolder.titleView = this
        }
        itemView.findViewById<MiniGameTextView>(R.id.mini_board_item_game_type).apply {
            // Gives the type label a rounded background using the mini_size_3 dimension and the
            // rank label color, once per view rather than on every bind.
            setRoundBackground(
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_3),
                DisplayHelper.getColorById(R.color.mini_rank_label_bg_color)
            )
            this@RankItemViewHolder.typeView = this
        }
        itemView.findViewById<MiniGameTextView>(R.id.mini_board_item_game_describe).apply {
            this@RankItemViewHolder.describeView = this
        }
        itemView.findViewById<ImageView>(R.id.mini_board_item_game_icon).apply {
            this@RankItemViewHolder.iconView = this
            // The icon gets the same zero-argument touch expansion that the views below receive
            // after lookup.
            this@RankItemViewHolder.iconView?.expandedTouchSlop(0)
        }
        // This uses let rather than apply, so this inside the block still means the view holder.
        // addExtraView is called on the holder with the button, and only when the lookup returned
        // a non-null view.
        itemView.findViewById<FastPlayButton>(R.id.tv_fast_open).let {
            this@RankItemViewHolder.fastPlayButton = it
            this@RankItemViewHolder.fastPlayButton?.let { it1 ->
                this.addExtraView(it1)
            }
        }
        itemContainer?.expandedTouchSlop(0)
        fastPlayButton?.expandedTouchSlop(0)
        titleView?.expandedTouchSlop(0)
        typeView?.expandedTouchSlop(0)
        describeView?.expandedTouchSlop(0)

        // The provider is installed only when the root is an ExposureConstraintLayout. Any other
        // root gets no exposure data from this holder.
        if (itemView is ExposureConstraintLayout) {
            itemView.setDataProvider(object: ListContainer{
                // No container view is supplied; only the title, extras and row items carry data.
                override fun getContainer(): ViewGroup? = null

                // The pos argument is ignored, and the current item's package name is returned for
                // any position.
                override fun getTitle(pos: Int): String? {
                    return rankItem?.gameBean?.pkgName
                }

                override fun getExtras(): ExtraInfo? {
                    // Returns the callback of whichever model was bound last, or null before any
                    // bind.
                    return rankItem?.callback
                }

                override fun getRowItems(pos: Int): List<JsonSource> {
                    // Before the first bind there is nothing to report, so an empty list is
                    // returned instead of a ReportParams built from nulls.
                    if (rankItem == null) return emptyList()
                    // A missing sortIndex becomes the text "null", because toString on a nullable
                    // receiver returns that string. The list always holds exactly one entry for
                    // the bound item.
                    val report = ReportParams(rankItem?.gameBean?.pkgName, rankItem?.sortIndex.toString(), rankItem?.gameBean?.gameps,rankItem?.gameBean?.testStrategy)
                    return arrayListOf(report)
                }

            })
        }
    }

}
