/*
 * Bottom strip of a high-quality card, holding a play-count text and an HQWaterfallGameButton.
 * bind fills both of them, and release stops the button's status observation. Every constructor
 * goes through initView, so the child references are set before any bind call.
 */
package com.vivo.minigamecenter.page.highquality.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class HQCardBottomView : ConstraintLayout {
    private var playCountView: MiniGameTextView? = null
    var gameButton: HQWaterfallGameButton? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.mini_hq_card_bottom_view, this)
        playCountView = findViewById(R.id.play_count_desc)
        gameButton = findViewById(R.id.game_button)
        gameButton?.setupFastPlayIcon()
        // The safe cast gives null when the context is not an Activity, and that null goes to
        // DeviceUtils as it is. On a foldable fullscreen screen the button is set to a fixed 48 by
        // 23 dp.
        if (DeviceUtils.isFoldableFullscreen(context as? Activity)) {
            gameButton?.layoutParams?.width = DisplayHelper.dipToPxForContext(context, 48f)
            gameButton?.layoutParams?.height = DisplayHelper.dipToPxForContext(context, 23f)
        }
    }

    /**
     * Cancels the button's package-status collection that bind started. Call it before the view is
     * dropped so the collection does not outlive it.
     */
    fun release() {
        gameButton?.cancelBind()
    }

    fun bind(playCountDesc: String, game: GameBean?) {
        playCountView?.text = playCountDesc
        gameButton?.bind(game)
    }
}
