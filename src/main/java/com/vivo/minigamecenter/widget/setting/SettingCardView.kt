/*
 * Paints a plain View as a setting card: every constructor calls setupStyle, which sets the card
 * background drawable and clips the outline to rounded corners sized by the mini_size_12
 * dimension.
 */
package com.vivo.minigamecenter.widget.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.util5.DisplayHelper
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setRoundOutline

class SettingCardView : View {

    constructor(context: Context) : super(context) {
        setupStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupStyle()
    }

    /**
     * Public, so callers can run it again later, and it reapplies both the background and the
     * outline.
     */
    fun setupStyle() {
        setBackgroundResource(R.drawable.mini_bg_setting_card_bg)
        setRoundOutline(
            DisplayHelper.getPixelSizeById(R.dimen.mini_size_12),
            true
        )
    }
}
