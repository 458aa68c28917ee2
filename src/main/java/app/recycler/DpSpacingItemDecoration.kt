/*
 * Spaces items of a linear list in dp. Neighbours end up 8dp apart (4dp on each side), with no gap
 * before the first item and 8dp after the last.
 */
package app.recycler

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util5.DisplayHelper

class DpSpacingItemDecoration :RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // Needs a LinearLayoutManager or none. With none, no offsets are set, and any other
        // manager type makes this cast throw ClassCastException.
        val layoutManager = parent.layoutManager as LinearLayoutManager?
        layoutManager?.let {
            val position = parent.getChildAdapterPosition(view)
            // A single item is both first and last. This branch wins, so that item gets only 4dp
            // on its right.
            if (position == 0) {
                //头部控件
                //设置右边边
                outRect.right = DisplayHelper.dipToPxForContext(view.context,4f)
            } else if (position == it.itemCount - 1) {
                //尾部控件
                //设置左边，并添加右边间距
                outRect.left = DisplayHelper.dipToPxForContext(view.context,4f)
                outRect.right = DisplayHelper.dipToPxForContext(view.context,8f)
            } else {
                //中间部分
                outRect.left = DisplayHelper.dipToPxForContext(view.context,4f)
                outRect.right = DisplayHelper.dipToPxForContext(view.context,4f)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
    }
}
