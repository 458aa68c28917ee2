package uikit

import android.view.View

object RecyclerViewUtils {
    /** Has a list item measured and laid out again after one of its views changed. */
    @JvmStatic fun refreshView(view: View) = view.requestLayout()
}
