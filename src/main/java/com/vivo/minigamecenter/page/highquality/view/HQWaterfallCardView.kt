/*
 * The base card for the high-quality waterfall list. Each constructor inflates the subclass's
 * layout into the card, rounds the card and label corners and finds the shared child views, then
 * calls the initViews hook. bindGameInfo fills the cover, game info, play count, tag label,
 * accessibility description and long-press popup from one HQGame. The cover height follows the
 * game's waterfall width and height, and the ratio is kept for subclasses through getCoverRatio.
 * onRecycle releases the bottom view.
 */
package com.vivo.minigamecenter.page.highquality.view

import accessibility.getPauseText
import accessibility.setConcatenatedDescription
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.zalvino.LongPressPopupUtils
import app.image.ImageLoader
import app.touch.feedback.PressFeedbackListener
import app.util5.DisplayHelper
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.CornerType
import com.vivo.minigamecenter.core.util.setCornerOutline
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.highquality.data.HQGame
import com.vivo.minigamecenter.page.highquality.data.HQTag
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import ui.ViewUtils

abstract class HQWaterfallCardView : ExposureConstraintLayout {
    private var coverView: ImageView? = null
    private var labelView: MiniGameTextView? = null
    var gameInfoView: HQCardGameInfoView? = null
    var bottomView: HQCardBottomView? = null

    /**
     * Width/height ratio of the last bound cover; null before updateCover runs, and getCoverRatio
     * then falls back to the default.
     */
    private var coverRatio: Float? = null

    companion object {
        /**
         * Shared by all cards; used whenever a game has no usable width or height.
         */
        private var defaultCoverRatio: Float = 1F
    }

    abstract fun getLayoutResId(context: Context): Int

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // getLayoutResId is called during construction, so an override must not depend on subclass
        // state.
        inflate(context, getLayoutResId(context), this)
        // The card rounds its corners by 12dp, adapted to the screen.
        setRoundOutline(this, DisplayHelper.dipToPx(12F).toFloat(), true)
        PressFeedbackListener.attachTo(this, 0.6f)
        setBackgroundResource(R.drawable.mini_bg_hq_card_view)
        labelView = findViewById(R.id.label)
        labelView?.let {
            // Only the label's bottom-right corner is rounded, by 10dp.
            setCornerOutline(
                it,
                DisplayHelper.dipToPx(10F).toFloat(),
                true,
                false,
                CornerType.BOTTOM_RIGHT
            )
        }
        coverView = findViewById(R.id.cover)
        coverView?.let {
            ViewUtils.setVisibility(it, View.VISIBLE)
        }
        gameInfoView = findViewById(R.id.game_info)
        bottomView = findViewById(R.id.bottom)
        labelView?.let {
            ViewUtils.setVisibility(it, View.VISIBLE)
        }
        initViews()
    }

    /**
     * Called from the constructor, so it runs before a subclass's own property initializers and
     * init blocks.
     */
    open fun initViews() {}

    fun bindGameInfo(data: HQGame, coverWidth: Int) {
        updateCover(coverWidth, data)
        gameInfoView?.bind(data)
        // The same formatted play-count string goes to the bottom view and into the accessibility
        // description.
        val finalCount =
            String.format(DisplayHelper.getStringById(R.string.mini_common_play_num), data.playCountDesc)
        bottomView?.bind(finalCount, data)
        updateTag(data)
        // Joins name, play count and label text with pause text between them, after the label has
        // been updated.
        setConcatenatedDescription(
            this,
            data.gameName,
            getPauseText(this),
            finalCount,
            getPauseText(this),
            labelView?.text,
            getPauseText(this)
        )
        LongPressPopupUtils.bindLongPressPopup(this, data, "精品")
    }

    fun getFirstTagName(tags: List<HQTag>?): String? {
        return try {
            // Returns the name of the first non-null tag. A null or empty list gives null, and any
            // exception while reading the tags is turned into null.
            tags?.firstOrNull { it != null }?.tagName
        } catch (e: Exception) {
            null
        }
    }

    open fun onRecycle() {
        bottomView?.release()
    }

    fun updateCover(coverWidth: Int, gameInfo: HQGame) {
        val w = gameInfo.waterFallWidth ?: 0
        val h = gameInfo.waterFallHigh ?: 0
        // Example: width 300, height 400 and coverWidth 540 give a ratio of 0.75 and a cover
        // height of 540*400/300 = 720. A missing or non-positive size sets the ratio to 1 and
        // leaves the height as it was.
        if (w > 0 && h > 0) {
            coverRatio = w.toFloat() / h
            // scale the cover height to keep the picture's aspect ratio
            coverView?.let {
                // Assigning layoutParams back makes the view request a new layout; nothing happens
                // if the cover has no params yet.
                it.layoutParams = it.layoutParams?.also { layoutParams ->
                    layoutParams.height = coverWidth * h / w
                }
            }
        } else {
            coverRatio = defaultCoverRatio
        }
        // Runs in both branches, with a default picture resource given to the loader.
        ImageLoader.loadImage(context, coverView, gameInfo.picture, R.drawable.mini_common_hq_default_picture)
    }

    fun updateTag(data: HQGame) {
        val tag = getFirstTagName(data.tags)
        // A null or empty tag name hides the label instead of showing blank text.
        if (tag.isNullOrEmpty()) {
            labelView?.visibility = View.GONE
        } else {
            labelView?.text = tag
            labelView?.visibility = View.VISIBLE
        }
    }

    fun getCoverRatio(): Float {
        return coverRatio ?: defaultCoverRatio
    }
}
