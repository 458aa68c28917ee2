/*
 * A fallback index that finds no activity for any path and logs an error on every lookup.
 */
package app.router

import android.app.Activity
import com.vivo.ic.VLog

class EmptyRouterIndex : RouterIndex {
    override fun findActivityClass(path: String): Class<out Activity>? {
        VLog.e("EmptyRouterIndexImpl", "Router has not been initialized")
        return null
    }
}
