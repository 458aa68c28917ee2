package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Set-up of a list that sits in a spring scroll layout (NestedScrollLayout): the layout draws the
 * over-scroll, so the list's own edge glow is turned off, as RenvaNorUtils does for a pager's list.
 */
object RecyclerHelper {
    fun setup(recyclerView: RecyclerView?) {
        recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
    }
}
