/*
 * Fixes the play-count text size at 10, which the base class reads once while inflating its
 * layout.
 */
package com.vivo.minigamecenter.common.widgets

import android.content.Context
import android.util.AttributeSet

class CommonSmallPlayCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonPlayCountView(context, attrs, defStyleAttr) {
    override val textSize: Float
        get() = 10f


}
