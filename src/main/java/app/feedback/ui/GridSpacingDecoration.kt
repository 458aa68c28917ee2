package app.feedback.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal horizontal gaps of itemSpacing between the columns of a grid with spanCount columns; the
 * first headColumns items are left alone, and needEdgeSpacing adds the gap at both outer edges too.
 */
class GridSpacingDecoration(
    private val spanCount: Int,
    private val itemSpacing: Int,
    private val headColumns: Int,
    private val needEdgeSpacing: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) - headColumns
        if (position < 0 || spanCount <= 0) return
        val column = position % spanCount
        if (needEdgeSpacing) {
            outRect.left = itemSpacing - column * itemSpacing / spanCount
            outRect.right = (column + 1) * itemSpacing / spanCount
        } else {
            outRect.left = column * itemSpacing / spanCount
            outRect.right = itemSpacing - (column + 1) * itemSpacing / spanCount
        }
    }
}
