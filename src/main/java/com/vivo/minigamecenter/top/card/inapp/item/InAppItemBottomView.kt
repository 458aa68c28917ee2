/*
 * Shows one game's name, play count and icon, with a quick-start button, as a ConstraintLayout
 * row. Every constructor inflates the same layout and looks up the child views, so the view fields
 * are set before bind runs. A lookup that finds nothing leaves its field null, and the safe calls
 * on that field are then skipped. bind fills the views from a GameBean and wires the button to
 * start that game.
 */
package com.vivo.minigamecenter.top.card.inapp.item

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat as ColorResolver
import app.gamestart.GameStartHelper
import app.image.ImageLoader
import app.util5.DisplayHelper
import app.util4.setNightMode as applyViewMode
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.string as StringRes
import com.vivo.minigamecenter.widgets.FastPlayButton

class InAppItemBottomView : ConstraintLayout {
    var titleView: TextView? = null
    var playCountView: TextView? = null
    var iconView: ImageView? = null
    var fastPlayButton: FastPlayButton? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    /**
     * Inflates with this view as the parent, then styles each child. The button gets text size 12,
     * a 10 by 11 play icon in its third compound-drawable slot, and zero padding.
     */
    private fun initViews() {
        inflate(context, LayoutRes.mini_top_games_in_app_bottom_view, this@InAppItemBottomView)

        titleView = findViewById(ResourceIds.tv_name)
        titleView?.applyViewMode(0)

        playCountView = findViewById(ResourceIds.tv_play_count)
        playCountView?.applyViewMode(0)

        iconView = findViewById(ResourceIds.iv_icon)
        iconView?.applyViewMode(0)

        fastPlayButton = findViewById(ResourceIds.tv_fast_open)
        fastPlayButton?.textSize = 12f
        MiniGameFontUtils.applyFontLimit(context, fastPlayButton, 5)
        val drawable = ColorResolver.getDrawable(context, DrawableIds.mini_widget_icon_fast_play)
        fastPlayButton?.setDrawableWidth(10f)
        fastPlayButton?.setDrawableHeight(11f)
        fastPlayButton?.setCompoundDrawables(null, null,drawable, null)
        fastPlayButton?.setPadding(0, 0, 0, 0)
    }

    /**
     * A null game returns at once, so the views keep whatever an earlier bind put there. A null
     * name shows as empty text. The play-count text is the mini_common_play_num string formatted
     * with playCountDesc.
     */
    fun bind(inAppGame: GameBean?) {
        if (inAppGame == null) {
            return
        }

        titleView?.text = inAppGame.gameName ?: ""
        playCountView?.let {
            val cnt = String.format(DisplayHelper.getStringById(StringRes.mini_common_play_num), inAppGame.playCountDesc)
            it.text = cnt
        }

        ImageLoader.loadImageWithPlaceholderSize(
            iconView,
            inAppGame.icon,
            DrawableIds.mini_common_default_game_icon,
            DrawableIds.mini_common_mask_game_icon
        )

        // Each bind replaces the click listener, so the button starts the game bound last. The
        // listener passes that game's package, version, orientation and download fields to
        // GameStartHelper, with the source tag IN_APP_GAMES.
        fastPlayButton?.setOnClickListener {
            GameStartHelper.startGame(
                context,
                inAppGame.pkgName,
                inAppGame.gameVersionCode,
                inAppGame.screenOrient,
                inAppGame.downloadUrl,
                inAppGame.rpkCompressInfo,
                inAppGame.rpkUrlType,
                "IN_APP_GAMES",
                null
            )
        }
    }

}
