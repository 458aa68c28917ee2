/*
 * Sets a TextView's size, then applies the font limit for the given level; a null view is ignored.
 */
package ui.text

import android.widget.TextView
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils

fun applyTextSize(textView: TextView?, textSize: Float, level: Int) {
    if (textView == null) return

    // Above density level 3, the size is divided by that level's scale, so the text does not grow
    // with the display density.
    if (DensityUtils.isAboveLevel(DensityUtils.DensityLevel.LEVEL_3)) {
        textView.textSize = textSize / DensityUtils.getDensityLevel().scale
    } else {
        textView.textSize = textSize
    }
    MiniGameFontUtils.applyFontLimit(textView.context, textView, level)
}
