/*
 * Shows a game's play count in a text view inflated from a shared layout, with the text size
 * supplied by each subclass. Construction runs initView from the init block: it inflates the
 * layout, binds the text view, applies the abstract textSize and sets a font limit of 5.
 * bindPlayCount then sets the text from a GameBean. Because the base init runs before subclass
 * fields are set, a subclass's textSize must not depend on its own constructor state.
 */
package com.vivo.minigamecenter.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.gamestart.PrivoLixIds
import app.gamestart.PrivoLixLayout
import app.gamestart.StringIds
import app.util5.DisplayHelper
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils

abstract class CommonPlayCountView : ConstraintLayout {

    protected var playCountView: TextView? = null
    abstract val textSize: Float

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        initView()
    }

    private fun initView() {
        inflate(context, PrivoLixLayout.mini_common_play_count_with_icon, this)
        // Stays null if the inflated layout has no view with this id; the safe calls below then do
        // nothing.
        playCountView = findViewById(PrivoLixIds.tv_play_count)
        playCountView?.textSize = textSize
        MiniGameFontUtils.applyFontLimit(context, playCountView, 5)
    }

    fun setTextSize(textSize: Float) {
        playCountView?.textSize = textSize
    }

    /**
     * A null item leaves the previous text in place. For example, playCount 100 shows the
     * formatted count text, with "0人" if playCountDesc is null, while 99 shows the new-game text.
     */
    fun bindPlayCount(item: GameBean?) {
        item?.let {
            playCountView?.text = if (it.playCount >= 100) {
                String.format(
                    DisplayHelper.getStringById(StringIds.mini_common_play_num),
                    it.playCountDesc ?: "0人"
                )
            } else {
                context.getString(StringIds.mini_common_new_game_play_count_desc)

            }
        }
    }
}
