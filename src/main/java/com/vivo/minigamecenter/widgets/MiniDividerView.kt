/*
 * A plain View used as a divider line: init fills its background with the os2_split_line color,
 * then calls applyNightMode on it.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.resources.R.color as ColorRes
import com.vivo.game.util.ColorUtils
import ui.applyNightMode

class MiniDividerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(ColorUtils.getColorFromResource(ColorRes.os2_split_line))
        applyNightMode()
    }

}
