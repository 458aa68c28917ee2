/*
 * Looks up the Activity class for a route path, returning null when it is unknown.
 */
package app.router

import android.app.Activity

interface RouterIndex {
    fun findActivityClass(path:String) : Class<out Activity>?
}
