/*
 * Adds a ContainerScrollListener to the RecyclerView only when the given activity or fragment
 * implements TabContainer, and returns the added listener. A null argument, or one that does not
 * implement TabContainer, attaches nothing and returns null.
 */
package app.resources

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.attachScrollListener(activity: Activity?): ContainerScrollListener? {
    if (activity !is TabContainer){
        return null
    }
    val scrollListener = ContainerScrollListener(activity)
    addOnScrollListener(scrollListener)
    return scrollListener
}

fun RecyclerView.attachScrollListener(fragment: Fragment?): ContainerScrollListener? {
    if (fragment !is TabContainer){
        return null
    }
    val scrollListener = ContainerScrollListener(fragment)
    addOnScrollListener(scrollListener)
    return scrollListener
}
