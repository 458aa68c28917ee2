package spansize

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Column spans of the home recommend grid. A game card (view type 114) fills one place of the
 * row: on a tablet in the landscape and 3:2 free-window styles the grid has 18 columns for 9
 * games, so a card takes two; elsewhere it takes one. Every other row spans the full width.
 */
class SpanSizeLookup(
    private val adapter: RecyclerView.Adapter<*>?,
    context: Context?,
    private val spanCount: Int,
    isTablet: Boolean,
    isFreeformMode: Boolean,
    isSplitScreenMode: Boolean,
    isPortrait: Boolean,
    isRatio9By16: Boolean,
    isRatio3By4: Boolean,
    isRatio3By2: Boolean
) : GridLayoutManager.SpanSizeLookup() {
    // The styles of DeviceUtils.selectByScreenStyle whose grid is 18 columns wide.
    private val gameSpan = if (isTablet && (if (isFreeformMode) isRatio3By2 else !isPortrait && !isSplitScreenMode)) 2 else 1

    override fun getSpanSize(position: Int): Int =
        if (adapter?.getItemViewType(position) == 114) gameSpan else spanCount
}
