/*
 * Tip badge that shows a charm-factor text in a gradient, bold italic font beside an icon. Its
 * child views are inflated and found once in init.
 */
package com.vivo.minigamecenter.top.card.inapp.item

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.core.util.setGradientText
import com.vivo.minigamecenter.top.R
import app.font.util.FontLoader

class InAppTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var tipIcon: ImageView? = null
    private var tipText: TextView? = null

    init {
        inflate(context, R.layout.mini_top_in_app_tip_view, this)
        tipIcon = findViewById(R.id.iv_tip)
        tipText = findViewById(R.id.tv_tip)
    }

    fun setCharmFactor(charmFactor: String) {
        // The charm factor is shown with one trailing space appended.
        tipText?.text = "$charmFactor "
        tipText?.apply {
            setGradientText()
        }
        // Takes a weight-700 typeface from FontLoader and makes it italic with Typeface.create.
        tipText?.typeface = Typeface.create(FontLoader.getTypefaceByWeight(700), Typeface.ITALIC)
    }
}
