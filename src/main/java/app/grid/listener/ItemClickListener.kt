package app.grid.listener

import android.view.View
import app.grid.TypedItem

/** Click on a whole row of a SuperRecyclerAdapter; click is the row's view type. */
fun interface ItemClickListener<out T : TypedItem> {
    fun onItemClick(item: TypedItem?, view: View, position: Int, click: Int)
}
