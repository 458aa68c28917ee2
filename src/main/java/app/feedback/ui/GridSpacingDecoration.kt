package app.feedback.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces a grid of spanCount columns: columnSpacing between columns, rowSpacing between rows. */
class GridSpacingDecoration(
    private val spanCount: Int,
    private val columnSpacing: Int,
    private val rowSpacing: Int
) : RecyclerView.ItemDecoration() {
    private var headColumns = 0
    private var needEdgeSpacing = false

    /**
     * The home feed's form: itemSpacing between columns, the first headColumns items left alone,
     * and needEdgeSpacing adds the gap at both outer edges too.
     */
    constructor(spanCount: Int, itemSpacing: Int, headColumns: Int, needEdgeSpacing: Boolean) :
        this(spanCount, itemSpacing, 0) {
        this.headColumns = headColumns
        this.needEdgeSpacing = needEdgeSpacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) - headColumns
        if (position < 0) return
        val column = position % spanCount
        if (needEdgeSpacing) {
            outRect.left = columnSpacing - column * columnSpacing / spanCount
            outRect.right = (column + 1) * columnSpacing / spanCount
        } else {
            outRect.left = column * columnSpacing / spanCount
            outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount
        }
        if (position >= spanCount) outRect.top = rowSpacing
    }
}
