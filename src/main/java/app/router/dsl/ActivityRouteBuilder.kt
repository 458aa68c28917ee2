/*
 * Collects launch options for an Activity class and hands them to a RouteNavigator; an Activity
 * context selects the for-result call.
 */
package app.router.dsl

import android.app.Activity
import android.content.Context
import app.router.RouteNavigator
import app.router.Router

class ActivityRouteBuilder(
    private val context: Context,
    private val activityClass: Class<out Activity?>,
) : BaseRouteBuilder() {
    fun navigate(router: Router) {
        // Any other Router type is ignored without navigating.
        if (router !is RouteNavigator) return

        if (context is Activity) {
            router.startClassForResult(context, activityClass, requestCode, extras, interceptor)
        } else {
            router.startClass(context, activityClass, extras, interceptor)
        }
    }
}
