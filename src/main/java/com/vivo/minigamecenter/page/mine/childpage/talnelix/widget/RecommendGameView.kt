/*
 * Presents one recommended game as a tappable card. The layout is inflated once at construction,
 * and bindGame then fills the icon, name and play-count text from a GameBean. Tapping the card
 * starts the game through GameStartHelper with a fixed source tag, then reports the click with the
 * index and source the caller passed in. A long press opens a popup bound to the same bean.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.widgets.CommonSmallIconView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import app.gamestart.GameStartHelper
import app.zalvino.LongPressPopupUtils
import tracking.GameReporter
import app.util5.DisplayHelper

class RecommendGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Child views are looked up once in initView; each stays null if the inflated layout has no
     * matching id, which is why every use goes through a safe call.
     */
    private var iconView: CommonSmallIconView? = null
    private var gameNameView: MiniGameTextView? = null
    private var playCountView: TextView? = null

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.mini_view_pay_no_worry_recommend_game, this)
        iconView = findViewById(R.id.icon)
        gameNameView = findViewById(R.id.tv_game_name)
        playCountView = findViewById(R.id.tv_play_count)
        setDefaultBackground()
    }

    fun bindGame(bean: GameBean?, index: Int?, source: String?) {
        // A null bean returns early, so the card keeps the text and listeners from any earlier
        // bind.
        bean ?: return
        iconView?.bindGame(bean)
        gameNameView?.text = bean.gameName
        // A count of 100 or more puts the bean's description into the play-number format, with a
        // fixed fallback when the description is null; a count of 99 shows the new-game text
        // instead.
        playCountView?.text = if (bean.playCount >= 100) {
            String.format(DisplayHelper.getStringById(R.string.mini_common_play_num), bean.playCountDesc ?: "0人")
        } else {
            context.getString(R.string.mini_common_new_game_play_count_desc)
        }

        // Each bind replaces the click listener, and the lambda captures this bean, index and
        // source, so a rebind changes what a tap starts and reports.
        setOnClickListener {
            GameStartHelper.startGame(
                context,
                bean.pkgName,
                bean.gameVersionCode,
                bean.screenOrient,
                bean.downloadUrl,
                bean.rpkCompressInfo,
                bean.rpkUrlType,
                "chongzhiwuyou_weinituijian",
                null
            )
            GameReporter.reportChildGameClick(bean, index, source)
        }
        LongPressPopupUtils.bindLongPressPopup(this, bean, "充值无忧")
    }

}
