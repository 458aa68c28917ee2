package app.layoututil

import android.content.Context
import app.util5.DisplayHelper

/**
 * Column count and gap of the high-quality page's staggered grid: two columns on a phone, three
 * from 600 dp of width (tablets, unfolded foldables), with an 8 dp gap. The count is worked out
 * once and kept until ResourceCleaner.clear().
 */
object GridDimensions {
    private var columnCount = 0

    fun getColumnCount(context: Context?): Int {
        if (columnCount == 0) {
            val widthDp = context?.resources?.configuration?.screenWidthDp ?: 0
            columnCount = if (widthDp >= 600) 3 else 2
        }
        return columnCount
    }

    fun getSpacing(): Int = DisplayHelper.dipToPx(8f)

    internal fun reset() {
        columnCount = 0
    }
}
