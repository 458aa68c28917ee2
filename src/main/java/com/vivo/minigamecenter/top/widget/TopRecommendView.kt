/*
 * Inflates the recommended-game item layout into itself and adapts it to pad and tablet layouts.
 * Every constructor runs the init block, so the views are bound and styled during construction.
 * setDescription picks the description text from a ViewData.
 */
package com.vivo.minigamecenter.top.widget

import accessibility.FoldableScreenChecker
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.DisplayHelper
import uiutil.ViewUtils
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.string as StringRes

internal class TopRecommendView : ConstraintLayout {
    private var gamePicture: ImageView? = null
    private var smallLabel: ImageView? = null
    private var gameName: MiniGameTextView? = null
    private var gameDescription: MiniGameTextView? = null
    private var rightBottomLabel: ImageView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        initView()
    }

    /**
     * A null or empty recommend sentence falls back to the formatted play count and hides the
     * small label; otherwise the sentence is shown with the label visible.
     */
    private fun setDescription(data: ViewData) {
        if (data.recommendSentence.isNullOrEmpty()) {
            smallLabel?.visibility = View.GONE
            gameDescription?.setText(resources.getString(StringRes.mini_common_play_num, data.playCountDesc))
        } else {
            smallLabel?.visibility = View.VISIBLE
            gameDescription?.setText(data.recommendSentence)
        }
    }

    private fun initView() {
        inflate(context, LayoutRes.mini_top_recommend_item, this)
        gamePicture = findViewById(ResourceIds.iv_game_picture)
        smallLabel = findViewById(ResourceIds.iv_small_label)
        gameName = findViewById(ResourceIds.tv_game_name)
        gameDescription = findViewById(ResourceIds.tv_game_description)
        rightBottomLabel = findViewById(ResourceIds.right_bottom_label)

        rightBottomLabel?.let {
            ViewUtils.applyDefaultStyle(it, 0)
        }
        // On pad layouts the small label is slightly dimmed and the bottom-right label is hidden
        // entirely.
        if (ViewUtils.isPadLayout(context)) {
            smallLabel?.alpha = 0.9f
            rightBottomLabel?.visibility = View.GONE
        }

        // Requires the view's context to be an Activity, since any other context makes this cast
        // throw.
        if (FoldableScreenChecker.shouldUseTabletLayout(context as Activity)) {
            gameName?.textSize = 12f
            gameName?.setHanYiTypeface(60)
            // Margins are edited in place on the existing params during construction, before the
            // first layout pass.
            val nameLayoutParams = gameName?.layoutParams as LayoutParams
            nameLayoutParams.topMargin = DisplayHelper.dipToPxForContext(context, 7f)

            gameDescription?.textSize = 10f
            gameDescription?.setHanYiTypeface(60)
            val desLayoutParams = gameDescription?.layoutParams as LayoutParams
            desLayoutParams.topMargin = DisplayHelper.dipToPxForContext(context, 2f)

            val bottomSpace = findViewById<View>(ResourceIds.bottom_space)
            bottomSpace.layoutParams.height = DisplayHelper.dipToPxForContext(context, 11f)
        }
    }

    /**
     * setDescription reads only recommendSentence and playCountDesc from this holder.
     */
    @NotProguard
    data class ViewData(
        val gameName: String?,
        val iconUrl: String?,
        val recommendSentence: String?,
        val playCountDesc: String?,
        val rightBottomResId: Int
    )
}
