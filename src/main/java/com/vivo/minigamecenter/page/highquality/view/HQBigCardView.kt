/*
 * Renders one featured big game card: setup inflates the layout, adds press feedback and picks the
 * cover image's aspect ratio from the device form, then bindCard fills the views from a card. A
 * null card hides the view and keeps the earlier visibility so that the next real card restores
 * it. Each bind tints the tag image and gradient from the card's mask color, picks a badge, loads
 * the cover, and installs exposure data and a long-press popup for the card's game.
 */
package com.vivo.minigamecenter.page.highquality.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.highquality.data.HQBigCard
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import app.touch.feedback.PressFeedbackListener
import app.image.ImageLoader
import app.zalvino.LongPressPopupUtils
import track.MaterialExposureEvent
import track.PackageReport
import ui.ViewUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class HQBigCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExposureConstraintLayout(context, attrs, defStyleAttr) {

    var iconView: ImageView? = null
    var bgView: View? = null
    var iconBgView: View? = null
    var nameText: MiniGameTextView? = null
    var tagText: MiniGameTextView? = null
    var tagIcon: ImageView? = null
    var playCountText: MiniGameTextView? = null
    var mGameButton: HQBigCardGameButton? = null
    var tagImage: ImageView? = null
    // What a null card hid, given back with the next card (the land view may hide its second card).
    private var visibilityBeforeEmpty: Int? = null
    /**
     * Sixteen dp converted to pixels for this view's context at construction.
     */
    val cornerRadius: Float = DisplayHelper.dipToPxForContext(context, 16f).toFloat()
    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.mini_hq_big_card_view, this)
        PressFeedbackListener.attachTo(this, 0.6f)
        iconView = findViewById(R.id.iv_icon)
        iconView?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
        tagImage = findViewById(R.id.iv_tag)
        bgView = findViewById(R.id.view_bg)
        playCountText = findViewById(R.id.tv_game_count)
        nameText = findViewById(R.id.tv_name)
        tagText = findViewById(R.id.tv_tag)
        tagIcon = findViewById(R.id.iv_tag_icon)
        mGameButton = findViewById(R.id.state_button)
        iconBgView = findViewById(R.id.iv_icon_bg)
        // Tablet fullscreen or foldable fullscreen gives the cover a wide 1770:1062 ratio (about
        // 1.67 width per height). Other devices get 936:1062, slightly taller than wide. Missing
        // params leave the ratio unset.
        var params = iconView?.layoutParams as? ConstraintLayout.LayoutParams
        iconView?.let{ icon ->
            if(!DeviceUtils.isTabletFullscreen(context as? Activity)){
                if(DeviceUtils.isFoldableFullscreen(context as? Activity)){
                    params?.dimensionRatio = "1770:1062"
                }else {
                    params?.dimensionRatio = "936:1062"
                }
            }else {
                params?.dimensionRatio = "1770:1062"
            }
            icon.layoutParams = params
        }
    }

    fun bindCard(card: HQBigCard?) {
        if(card == null){
            // Saves only on the first of consecutive null binds, so a second null does not
            // overwrite the saved value with GONE.
            if (visibilityBeforeEmpty == null) visibilityBeforeEmpty = visibility
            visibility = View.GONE
            return
        }
        // Clearing after restoring makes the next null bind capture the current visibility afresh.
        visibilityBeforeEmpty?.let { visibility = it }
        visibilityBeforeEmpty = null
        mGameButton?.bind(card.game)
        tagImage?.apply {
            // An unparsable mask color falls back to the same default tint used when no color is
            // given.
            if(!card.topCardMaskColor.isNullOrEmpty()){
                try {
                    DrawableCompat.setTint(drawable, ColorUtils.parseColor(card.topCardMaskColor))
                } catch (ex: Exception) {
                    DrawableCompat.setTint(drawable, ColorUtils.parseColor("#241E18"))
                }
            } else {
                DrawableCompat.setTint(drawable, ColorUtils.parseColor("#241E18"))
            }
        }
        val name = card.game?.gameName ?: ""
        nameText?.text = name
        // Only the first tag is shown; no tags yields an empty label.
        val tag = card.game?.tags?.getOrNull(0)?.tagName ?: ""
        tagText?.text = tag
        val playCount = DisplayHelper.getStringById(R.string.mini_common_play_num)
        val countDesc = card.game?.playCountDesc ?: ""
        // The localized template gets the count description, or an empty string when the game or
        // its description is null.
        playCountText?.text = String.format(playCount, countDesc)

        setRecommendTagBackground(tagIcon, card.recommendTag)
        if(!card.topCardMaskColor.isNullOrEmpty()){
            try {
                setGradientBackground(bgView, ColorUtils.parseColor(card.topCardMaskColor))
            } catch (e: Exception) {
                setGradientBackground(bgView, ColorUtils.parseColor("#241E18"))
            }
        } else {
            setGradientBackground(bgView, ColorUtils.parseColor("#241E18"))
        }
        ImageLoader.loadImageWithSize(
            context,
            iconView,
            card.bigCard,
            R.drawable.mini_common_hq_default_picture
        )
        // Gives exposure tracking this card's element id and package through the provider below.
        setDataProvider(HQBigCardViewDataProvider(card))
        LongPressPopupUtils.bindLongPressPopup(this, card.game, "精品")
    }

    /**
     * Badge codes 2, 3 and 4 pick their own drawables; null or any other value, for example 1,
     * falls back to the hot-game drawable.
     */
    fun setRecommendTagBackground(view: View?, tag: Int?) {
        val drawable = when (tag) {
            2 ->
                view?.context?.getDrawable(R.drawable.mini_high_quality_update_game)
            3 ->
                view?.context?.getDrawable(R.drawable.mini_high_quality_new_game)
            4 ->
                view?.context?.getDrawable(R.drawable.mini_high_quality_top_game)
            else ->
                view?.context?.getDrawable(R.drawable.mini_high_quality_hot_game)
        }
        view?.background = drawable
    }

    fun setGradientBackground(view: View?, color: Int) {
        // The bottom edge is fully opaque and the top is fully transparent, so the card color
        // fades upward.
        val colors = intArrayOf(
            ColorUtils.applyAlpha(color, 1f),
            ColorUtils.applyAlpha(color, 0f),
        )
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            colors
        )

        view?.background = drawable
    }

    /**
     * Reports one exposure event keyed by the game's element id (empty if absent) with a single
     * row holding its package name. It has no title or container.
     */
    private class HQBigCardViewDataProvider(private val card: HQBigCard) : ListContainer {
        override fun getExtras(): ExtraInfo {
            return MaterialExposureEvent(card.game?.elementId ?: "")
        }

        override fun getTitle(position: Int): String? {
            return null
        }

        override fun getContainer(): ViewGroup? {
            return null
        }

        override fun getRowItems(position: Int): MutableList<JsonSource> {
            val list = ArrayList<JsonSource>()
            list.add(PackageReport(card.game?.pkgName))
            return list
        }
    }
    fun resetState() {
        // Cancels the game button's binding; the next bindCard binds it again.
        mGameButton?.cancelBind()
    }
}
