/*
 * Gives horizontal offsets to a row of items. spacing, firstOffset and lastOffset are public and
 * mutable, and they are read each time offsets are computed.
 */
package app.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(var spacing: Int) : RecyclerView.ItemDecoration() {

    var firstOffset = 0
    var lastOffset = 0


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount?: 0

        // With zero or one item nothing is set. Example: 3 items with spacing 10, firstOffset 16
        // and lastOffset 20 give (16,0,10,0), (0,0,10,0) and (0,0,20,0).
        if (itemCount > 1) {
            // 第一个item左边为firstOffset、右边为spacing
            // 最后一个item右边为lastOffset，其余item右边为spacing
            when (position) {
                0 -> {
                    outRect.set(firstOffset, 0, spacing, 0)
                }

                itemCount - 1 -> {
                    outRect.set(0, 0, lastOffset, 0)
                }

                else -> {
                    outRect.set(0, 0, spacing, 0)
                }
            }
        }
    }
}
