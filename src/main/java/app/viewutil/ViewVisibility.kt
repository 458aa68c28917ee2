package app.viewutil

import android.view.View

/** Sets the view's visibility to one of View.VISIBLE, View.INVISIBLE or View.GONE. */
fun View.setVisible(visibility: Int) {
    this.visibility = visibility
}
