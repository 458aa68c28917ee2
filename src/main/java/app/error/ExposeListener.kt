/*
 * Declares a callback taking an exposure key, the item's View and an ExceptionWrapper.
 */
package app.error

import android.view.View

interface ExposeListener {
    fun onExpose(exposeKey: String, itemView: View, entity: ExceptionWrapper)
}
