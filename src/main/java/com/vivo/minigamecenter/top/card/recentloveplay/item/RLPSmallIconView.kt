/*
 * Concrete icon item that supplies the small-icon layout to the shared base class, using a getter
 * so layoutId is valid during base construction.
 */
package com.vivo.minigamecenter.top.card.recentloveplay.item

import android.content.Context
import android.util.AttributeSet
import com.vivo.minigamecenter.top.R.layout as LayoutRes

class RLPSmallIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RLPCommonIconView(context, attrs, defStyleAttr) {

    override val layoutId: Int
        get() = LayoutRes.mini_top_small_icon_view
}
