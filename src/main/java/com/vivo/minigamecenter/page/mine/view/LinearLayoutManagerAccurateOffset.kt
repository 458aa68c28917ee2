/*
 * Estimates a list's vertical scroll offset from remembered row heights. After each layout, the
 * height of every attached child is stored under its adapter position. The scroll offset is then
 * rebuilt from those heights.
 */
package com.vivo.minigamecenter.page.mine.view

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager

internal class LinearLayoutManagerAccurateOffset(
    context: Context,
    val headerOffset: Int,
    val trailingOffset: Int
) : SuperLinearLayoutManager(context) {
    // Last known height of each adapter position, used to sum up the scrolled distance
    private val childHeights = LinkedHashMap<Int, Int>()

    /**
     * Only attached children are recorded, so positions never laid out stay absent; later layouts
     * overwrite stale heights.
     */
    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        try {
            for (i in 0 until childCount) {
                val child = getChildAt(i)!!
                childHeights[getPosition(child)] = child.height
            }
        } catch (e: Exception) {
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        return try {
            if (childCount == 0) 0
            else {
                val firstChild = getChildAt(0)!!
                val firstChildPosition = getPosition(firstChild)
                // Example: first visible position 3 at y = -40, with positions 0 to 2 cached at
                // 100 each, gives 40 + 300 + headerOffset + trailingOffset; positions with no
                // cached height add 0.
                var scrolledY = -(firstChild.y.toInt())
                for (i in 0 until firstChildPosition) {
                    val height = childHeights[i]
                    scrolledY += height ?: 0
                }
                scrolledY += headerOffset
                scrolledY + trailingOffset
            }
        } catch (e: Exception) {
            // Any failure while measuring reports an offset of 0 rather than throwing into the
            // scroll bar code.
            0
        }
    }
}
