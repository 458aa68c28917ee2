/*
 * RecyclerView item animator that skips the move animation the first time a placeholder row moves,
 * then animates every later move through DefaultItemAnimator.
 */
package animation3

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import mygame.list.PlaceholderAdapter

class SkipOnceItemAnimator : DefaultItemAnimator() {

    private var skipFirst = true

    override fun animateMove(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        if (holder is PlaceholderAdapter.PlaceholderViewHolder && skipFirst) {
            skipFirst = false
            // Returning false reports that no move animation was queued.
            return false
        }
        return super.animateMove(holder, fromX, fromY, toX, toY)
    }
}
