/*
 * Game-info header of a high-quality card: it inflates an icon and a name, and bind fills them
 * from an HQGame. The icon is loaded through ImageLoader with a default small-game icon as
 * placeholder and a mask drawable, and the name is set as plain text.
 */
package com.vivo.minigamecenter.page.highquality.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.highquality.data.HQGame
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import app.image.ImageLoader

class HQCardGameInfoView : ConstraintLayout {
    private var iconView: ImageView? = null
    private var nameView: MiniGameTextView? = null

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
        inflate(context, R.layout.mini_hq_card_game_info_view, this)
        iconView = findViewById(R.id.icon)
        nameView = findViewById(R.id.name)
    }

    /**
     * Can be called again with another game on the same view, and both children are overwritten.
     * nameView is nullable, so its text update is skipped if the id was not found.
     */
    fun bind(game: HQGame) {
        ImageLoader.loadImageWithPlaceholderSize(
            iconView,
            game.icon,
            R.drawable.mini_common_default_small_game_icon,
            R.drawable.mini_common_mask_game_icon,
        )
        nameView?.text = game.gameName
    }
}
