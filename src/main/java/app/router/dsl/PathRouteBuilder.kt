/*
 * Works like the Activity builder but targets a route path string; an Activity context selects the
 * for-result variant.
 */
package app.router.dsl

import android.app.Activity
import android.content.Context
import app.router.RouteNavigator
import app.router.Router

class PathRouteBuilder(
    private val context: Context,
    private val path: String,
) : BaseRouteBuilder() {
    fun navigate(router: Router) {
        // Routers that are not a RouteNavigator do nothing.
        if (router !is RouteNavigator) return

        if (context is Activity) {
            router.startPathForResult(context, path, requestCode, extras, interceptor)
        } else {
            router.startPath(context, path, extras, interceptor)
        }
    }
}
