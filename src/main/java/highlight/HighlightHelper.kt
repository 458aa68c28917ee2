package highlight

import android.view.View

/** Keeps the view whose background a highlight flashes; the view attaches itself when it is made. */
class HighlightHelper {
    var view: View? = null
        private set

    fun attach(view: View) {
        this.view = view
    }
}
