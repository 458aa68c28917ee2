/*
 * Player view for high-quality cards that replaces MiniPlayerView's corner clipping so that only
 * the bottom corners are rounded.
 */
package com.vivo.minigamecenter.page.highquality.view

import android.content.Context
import android.util.AttributeSet
import com.vivo.minigamecenter.core.util.CornerType
import com.vivo.minigamecenter.core.util.setCornerOutline
import com.vivo.minigamecenter.video.MiniPlayerView
import app.util5.DisplayHelper

class HQPlayerView : MiniPlayerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun applyCornerClip() {
        // The 7 dp radius is converted to whole pixels for this context, then widened to a float
        // for the outline.
        val cornerPx = DisplayHelper.dipToPxForContext(context, 7f)
        setCornerOutline(this, cornerPx.toFloat(), cornerType = CornerType.BOTTOM)
    }
}
