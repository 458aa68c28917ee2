/*
 * Sets vertical gaps between classify rows in a RecyclerView. Every row after the first gets a
 * 15.66 dp top gap. The first row gets 4 dp when DeviceUtils reports a tablet in fullscreen and 0
 * dp otherwise. Left, right and bottom offsets are always zero.
 */
package page.classify

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class ClassifyItemDecoration : RecyclerView.ItemDecoration() {

    private var spacingIndex = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Layout position, not adapter position: index 0 is whichever row is laid out first.
        val adapterPosition = parent.getChildLayoutPosition(view)
        val context = view.context
        // The view's context must be an Activity, or this cast throws ClassCastException while the
        // list lays out.
        if (DeviceUtils.isTabletFullscreen(context as Activity)) {
            if (adapterPosition == 0) {
                outRect.top = DisplayHelper.dipToPxForContext(parent.context, 4.0f)
            } else {
                outRect.top = DisplayHelper.dipToPxForContext(
                    parent.context,
                    15.66f
                )
            }
        } else {
            if (adapterPosition == 0) {
                outRect.top = DisplayHelper.dipToPxForContext(parent.context, 0.0f)
            } else {
                outRect.top = DisplayHelper.dipToPxForContext(
                    parent.context,
                    15.66f
                )
            }
        }
        outRect.bottom = 0
        outRect.left = 0
        outRect.right = 0
    }
}
