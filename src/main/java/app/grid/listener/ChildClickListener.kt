package app.grid.listener

import android.view.View
import app.grid.TypedItem

/** Click on a child view of a SuperRecyclerAdapter row. */
fun interface ChildClickListener<out T : TypedItem> {
    fun onChildClick(item: TypedItem?, parentView: View, view: View, position: Int, click: Int)
}
