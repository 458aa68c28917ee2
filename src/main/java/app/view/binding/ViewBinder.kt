/*
 * Contract for creating a view from a context and binding an item at a given position into it.
 */
package app.view.binding

import android.content.Context
import android.view.View

internal interface ViewBinder<T : Any> {
    fun bind(context: Context, position: Int, item: T)
    fun createView(context: Context): View
}
