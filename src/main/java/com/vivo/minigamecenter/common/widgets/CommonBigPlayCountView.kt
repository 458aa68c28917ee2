/*
 * The large variant of CommonPlayCountView, differing only in its 11f text size.
 */
package com.vivo.minigamecenter.common.widgets

import android.content.Context
import android.util.AttributeSet

class CommonBigPlayCountView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CommonPlayCountView(context, attrs, defStyleAttr) {
    override val textSize: Float get() = 11f
}
