/*
 * Draws a divider as a plain View. Every constructor calls applyCutLineStyle, which passes the
 * view and 0 to ViewStyleUtils.applyStyle and then sets a solid background from the setting
 * cut-line color resource. Because the background is set last, that color wins over any background
 * set earlier.
 */
package com.vivo.minigamecenter.widget.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import ui.ViewUtils as ViewStyleUtils

class SettingCutLine : View {

    constructor(context: Context) : super(context) {
        applyCutLineStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCutLineStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyCutLineStyle()
    }

    fun applyCutLineStyle(){
        ViewStyleUtils.applyStyle(this,0)
        setBackgroundColor(ColorUtils.getColorFromResource(R.color.mini_game_setting_cut_line_color))
    }
}
