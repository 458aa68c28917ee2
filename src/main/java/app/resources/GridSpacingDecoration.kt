/*
 * Adds gaps between grid columns. The first column gets 0 on the left and two thirds of spacing on
 * the right, the last column gets the reverse, and middle columns get one third on each side. The
 * span count is read once from the GridLayoutManager and cached. Example: spacing 30 with 3
 * columns gives offsets (0,20), (10,10), (20,0), so each gap adds up to 30.
 */
package app.resources

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    var spacing: Int
) : RecyclerView.ItemDecoration() {
    private var spanCount: Int = 0
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (spanCount == 0) {
            val gridLayoutManager = parent.layoutManager as GridLayoutManager
            spanCount = gridLayoutManager.spanCount
        }
        if (spanCount == 0) {
            return
        }
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (column == 0) {
            outRect.left = 0
            outRect.right = spacing / 3 * 2
        } else if (column == spanCount - 1) {
            outRect.left = spacing / 3 * 2
            outRect.right = 0
        } else {
            outRect.left = spacing / 3
            outRect.right = spacing / 3
        }
    }
}
