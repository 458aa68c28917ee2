/*
 * Shows one game as a numbered row in the weekly summary. init inflates the layout once and caches
 * its child views in fields, and bindGame fills them for a given game and position. bindGame also
 * installs one shared click listener on both the row container and the fast-open view. That
 * listener launches the game with the "weekreport" source, reports the click, then notifies the
 * optional callback. The callback is stored separately and read only at click time, so it can be
 * set before or after binding.
 */
package com.vivo.minigamecenter.component.weeklysummary.itemview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.vivo.ic.VLog
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout

import lib.mini.game.common.GameLauncher
import lib.mini.game.core.utils.TextFormatter
import lib.mini.game.core.utils.image.ImageLoader

class WeeklySummarySingleLineItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    val weeklySummaryContainer: View
    val orderView: TextView
    val iconView: ImageView
    val fastOpenView: LinearLayout
    val titleView: TextView
    val labelView: TextView
    val descView: TextView

    private var game: GameBean? = null
    private var callback: OnClickCallback? = null

    init {
        inflate(context, R.layout.mini_item_weekly_summary_game_line, this)
        weeklySummaryContainer = findViewById<ExposureRelativeLayout>(R.id.view_weekly_summary_container)
        orderView = findViewById(R.id.tv_order)
        iconView = findViewById(R.id.iv_game_icon)
        fastOpenView = findViewById(R.id.tv_fast_open)
        titleView = findViewById(R.id.tv_title)
        labelView = findViewById(R.id.tv_label)
        descView = findViewById(R.id.tv_desc)
    }

    fun setOnclickCallback(callback: OnClickCallback?) {
        this.callback = callback
    }

    fun bindGame(game: GameBean?, index: Int) {
        // A null game returns early, leaving the earlier game, texts and listeners in place.
        if (game == null) return
        this.game = game

        val assets = resources?.assets
        if (assets != null) {
            try {
                // The font is loaded from assets on every bind. If loading throws, the message is
                // logged and the number still shows in the current typeface.
                val typeFace = Typeface.createFromAsset(assets, "fonts/rom9-medium.ttf")
                orderView.typeface = typeFace
            } catch (e: Exception) {
                VLog.e("WeeklySummarySingleLineItemView", e.message)
            }
        }
        // index is shown exactly as passed, with no offset, so a ranking that starts at 1 needs 1
        // for the first row.
        orderView.text = index.toString()

        ImageLoader.load(
            iconView, game.icon, R.drawable.mini_common_default_game_icon,
            R.drawable.mini_common_mask_game_icon
        )
        // The title and the recommendation go through TextFormatter.truncate with limits 9 and 10
        // respectively.
        titleView.text = TextFormatter.truncate(9, game.gameName)
        labelView.text = TextFormatter.format(game.typeName)
        val editorReommend = TextFormatter.truncate(10, game.editorRecommend)
        descView.text = editorReommend

        // reads the bound field at click time
        val onClickListener = View.OnClickListener {
            // The listener reads the field, not the parameter, so after a rebind every click acts
            // on the most recently bound game.
            if (this.game == null) return@OnClickListener
            GameLauncher.open(
                it.context, this.game?.pkgName,
                this.game?.gameVersionCode, this.game?.screenOrient, this.game?.downloadUrl, this.game?.rpkUrlType,
                "weekreport", null
            )
            GameLauncher.reportClick(this.game)

            callback?.onGameClick(this.game)
        }
        weeklySummaryContainer.setOnClickListener(onClickListener)
        fastOpenView.setOnClickListener(onClickListener)
    }

    interface OnClickCallback {
        fun onGameClick(game:GameBean?)
    }
}
