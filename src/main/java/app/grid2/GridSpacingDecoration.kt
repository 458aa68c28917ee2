/*
 * Spreads the width left over by spanCount fixed-width columns into horizontal gaps between the
 * items of a grid RecyclerView.
 */
package app.grid2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(itemWidth: Int, spanCount: Int) : RecyclerView.ItemDecoration() {
    val itemWidth = itemWidth
    val spanCount = spanCount
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val totalSpace = parent.measuredWidth - itemWidth * spanCount
        val spacing = totalSpace / (spanCount - 1)
        val cp = parent.getChildAdapterPosition(view)
        val column = cp % spanCount
        // For example, with width 1000, itemWidth 300 and spanCount 3, spacing is 50 and columns
        // get left/right offsets of 0/34, 16/17 and 33/0. Each inner gap is therefore 50.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
    }

}
