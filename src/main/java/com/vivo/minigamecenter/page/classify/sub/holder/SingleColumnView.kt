/*
 * Displays one game cell inside a classify row: its icon, its name and a formatted play count.
 * Every constructor inflates the cell layout into this view, caches the three child views and
 * sizes the name label for the device type and the system font level. bind only fills the cached
 * views and attaches a long-press popup, so it can be called again each time the row is rebound.
 */
package com.vivo.minigamecenter.page.classify.sub.holder

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.widgets.CommonSmallIconView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import app.zalvino.LongPressPopupUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class SingleColumnView : RelativeLayout {
    private var iconView: CommonSmallIconView? = null
    private var nameView: TextView? = null
    private var playCountView: TextView? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * 绑定数据
     */
    fun bind(game: GameBean?) {
        // A null game returns at once and leaves whatever the previous bind displayed.
        if (game == null) return

        iconView?.bindGame(game)

        nameView?.text = game.gameName

        // The play-count description is substituted into the format string from
        // mini_common_play_num.
        playCountView?.text = String.format(DisplayHelper.getStringById(R.string.mini_common_play_num), game.playCountDesc)

        LongPressPopupUtils.bindLongPressPopup(this, game, "分类")
    }

    fun initView() {
        View.inflate(context, R.layout.mini_item_single_column, this)
        setDefaultBackground(this)
        iconView = findViewById(R.id.icon)
        nameView = findViewById(R.id.tv_game_name)
        playCountView = findViewById(R.id.tv_play_count)
        val params = nameView?.layoutParams as RelativeLayout.LayoutParams
        // The cast needs an Activity context and throws otherwise. On tablets, font level 5 or
        // higher uses mini_size_113, level 4 uses mini_size_95 and lower levels use mini_size_85.
        // On other devices only level 6 or higher switches from mini_size_75 to mini_size_113, so
        // level 5 on a phone stays at mini_size_75.
        if (DeviceUtils.isTabletFullscreen(context as Activity)) {
            if (MiniGameFontUtils.getSystemFontLevel(context) >= 5) {
                params.width = context.getResources().getDimensionPixelSize(R.dimen.mini_size_113)
            } else if (MiniGameFontUtils.getSystemFontLevel(context) >= 4) {
                params.width = context.getResources().getDimensionPixelSize(R.dimen.mini_size_95)
            } else {
                params.width = context.getResources().getDimensionPixelSize(R.dimen.mini_size_85)
            }
        } else if (MiniGameFontUtils.getSystemFontLevel(context) >= 6) {
            params.width =
                context.getResources().getDimensionPixelSize(R.dimen.mini_size_113)
        } else {
            params.width =
                context.getResources().getDimensionPixelSize(R.dimen.mini_size_75)
        }
    }
}
