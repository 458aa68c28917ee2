/*
 * Icon view that differs from RLPCommonIconView only in its layout, which it swaps in by
 * overriding layoutId.
 */
package com.vivo.minigamecenter.top.card.recentloveplay.item

import android.content.Context
import android.util.AttributeSet
import com.vivo.minigamecenter.top.R.layout as LayoutRes

class RLPBigIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RLPCommonIconView(context, attrs, defStyleAttr) {
    /**
     * This is a getter, not a stored value, so it returns the layout even if the parent reads it
     * during construction, before subclass fields are initialized.
     */
    override val layoutId: Int
        get() = LayoutRes.mini_top_big_icon_view
}
