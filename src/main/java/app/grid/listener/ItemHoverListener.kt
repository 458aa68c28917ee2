package app.grid.listener

import android.view.View
import app.grid.TypedItem

/** Hover over a SuperRecyclerAdapter row. */
interface ItemHoverListener {
    fun onItemHover(item: TypedItem?, view: View, position: Int, extra: Int)
}
