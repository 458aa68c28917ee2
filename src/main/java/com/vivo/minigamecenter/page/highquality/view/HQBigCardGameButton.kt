/*
 * Sets up the big-card game button after inflation with zero padding, a font limit of 6 and a font
 * weight of 500.
 */
package com.vivo.minigamecenter.page.highquality.view

import android.content.Context
import android.util.AttributeSet

class HQBigCardGameButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HQGameButton(context, attrs, defStyleAttr) {

    override fun afterInflate() {
        setButtonPadding(0, 0, 0, 0)
        setFontLimit(6)
        setFontWeight(500)
    }
}
