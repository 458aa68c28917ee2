/*
 * HQGameButton variant for waterfall cards; its afterInflate hook zeroes all padding, passes 5 to
 * setFontLimit and sets font weight 500.
 */
package com.vivo.minigamecenter.page.highquality.view

import android.content.Context
import android.util.AttributeSet

class HQWaterfallGameButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HQGameButton(context, attrs, defStyleAttr) {

    override fun afterInflate() {
        setButtonPadding(0, 0, 0, 0)
        setFontLimit(5)
        setFontWeight(500)
    }
}
