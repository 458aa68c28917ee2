/*
 * Renders one game entry of a card as a rounded, clickable layout and leaves the click action to
 * subclasses. During construction, initViews inflates the item layout, caches its child views in
 * nullable fields and paints the rounded background. Each bind call then fills those views from
 * the GameBean in a ViewData. A positive totalTime selects the play-time text, and any other value
 * selects the recommendation text. Both paths share the top-left tag image, so each one either
 * sets it or hides it.
 */
package com.vivo.minigamecenter.top.card.recentloveplay.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util5.DisplayHelper
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.string as StringRes
import timeformat.TimeFormatter

abstract class RLPCardItemView @JvmOverloads constructor(
    context: Context
) : ExposureConstraintLayout(context) {

    companion object {}

    /**
     * Keep these fields above the init block: Kotlin runs property initializers and init blocks in
     * source order, so if they came after it their null initializers would wipe out the views
     * initViews found.
     */
    private var iconView: RLPCommonIconView? = null
    private var giftPackImage: ImageView? = null
    private var topLeftTag: ImageView? = null
    private var gameNameView: TextView? = null
    private var gameDescView: TextView? = null

    init {
        initViews(context)
    }

    private fun updateRecommendTag(flag: Int) {
        if (flag > 0) {
            topLeftTag?.setImageResource(DrawableIds.mini_top_rlp_recommend_tag)
            topLeftTag?.visibility = View.VISIBLE
        } else {
            topLeftTag?.visibility = View.GONE
        }
    }

    /**
     * Shows the love tag only when totalTime is 60 or more, so 90 shows it and 30 hides the tag,
     * also clearing any recommend tag left from an earlier bind.
     */
    fun updateLoveTag(totalTime: Int) {
        if (totalTime >= 60) {
            topLeftTag?.setImageResource(DrawableIds.mini_top_rlp_love_tag)
            topLeftTag?.visibility = View.VISIBLE
        } else {
            topLeftTag?.visibility = View.GONE
        }
    }

    open fun bind(data: ViewData) {
        // The listener is replaced on every bind, so a click reports the data from the latest bind
        // and not from an earlier one.
        setOnClickListener {
            onItemClick(data)
        }
        iconView?.bind(data.gameBean, data.position, false)
        giftPackImage?.visibility =
            if (data.gameBean.hasGiftActivity == true) View.VISIBLE else View.GONE
        gameNameView?.text = data.gameBean.gameName
        val totalTime = data.gameBean.totalTime
        // With totalTime 45, the raw number goes into the first string, and with 120 the value
        // goes through TimeFormatter into the second string. Zero or a negative value falls back
        // to the recommend tag and the play-count text.
        if (totalTime > 0) {
            updateLoveTag(data.gameBean.totalTime)
            if (totalTime < 60) {
                gameDescView?.text =
                    String.format(
                        resources.getString(StringRes.mini_top_play_total_time1),
                        totalTime.toString()
                    )
            } else {
                gameDescView?.text = String.format(
                    resources.getString(StringRes.mini_top_play_total_time2),
                    TimeFormatter.formatMinutes(totalTime.toLong())
                )
            }
        } else {
            updateRecommendTag(data.gameBean.recommendFlag)
            gameDescView?.text = String.format(
                resources.getString(StringRes.mini_common_play_num),
                data.gameBean.playCountDesc
            )
        }
    }

    /**
     * Called with the bound data whenever the item is clicked, and each subclass decides what a
     * click does.
     */
    abstract fun onItemClick(data: ViewData)

    open fun onRecycle() {}

    fun initViews(context: Context) {
        inflate(context, LayoutRes.mini_top_rlp_big_card_item_view, this)
        giftPackImage = findViewById(ResourceIds.iv_gift_pack)
        iconView = findViewById(ResourceIds.iv_icon)
        topLeftTag = findViewById(ResourceIds.top_left_tag)
        gameNameView = findViewById(ResourceIds.tv_game_name)
        gameDescView = findViewById(ResourceIds.tv_game_desc)
        setRoundRadius(
            this,
            ColorUtils.getColorFromResource(ColorRes.mini_top_recent_love_bg_color),
            DisplayHelper.getPixelSizeById(DimenRes.mini_size_18),
            true
        )
    }

    @NotProguard
    data class ViewData(
        val gameBean: GameBean,
        val position: Int,
        val pagePosition: Int? = null,
        val modulePosition: Int,
        val recommendGame: GameBean?
    ) : MelviRixItemData
}
