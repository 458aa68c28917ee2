/*
 * Forwards a prebuilt Intent and the builder options to a RouteNavigator, choosing the for-result
 * call for Activity contexts.
 */
package app.router.dsl

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.router.RouteNavigator
import app.router.Router

class TorvaRoBuilder(
    private val context: Context,
    private val intent: Intent,
) : BaseRouteBuilder() {
    fun navigate(router: Router) {
        if (router !is RouteNavigator) return

        if (context is Activity) {
            // requestCode is passed only on this branch; with a non-Activity context it is
            // dropped.
            router.startIntentForResult(context, intent, requestCode, extras, interceptor)
        } else {
            router.startIntent(context, intent, extras, interceptor)
        }
    }
}
