/*
 * Declares six ways to start an activity: from an Intent, from an Activity class or from a path
 * string, each with and without a request code for a result.
 */
package app.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * The start methods that [RouteNavigator] implements and the route builders call.
 */
interface Router {
    /**
     * The ForResult variants need an Activity rather than any Context, plus a request code. Every
     * variant takes an optional Bundle and an interceptor that receives an Intent.
     */
    fun startIntentForResult(context: Activity, intent: Intent, requestCode: Int, bundle: Bundle?, interceptor: (Intent) -> Unit)
    fun startClassForResult(context: Activity, clazz: Class<out Activity>, requestCode: Int, bundle: Bundle?, interceptor: (Intent) -> Unit)
    fun startPathForResult(context: Activity, path: String, requestCode: Int, bundle: Bundle?, interceptor: (Intent) -> Unit)
    fun startIntent(context: Context, intent: Intent, bundle: Bundle?, interceptor: (Intent) -> Unit)
    fun startClass(context: Context, clazz: Class<out Activity>, bundle: Bundle?, interceptor: (Intent) -> Unit)
    fun startPath(context: Context, path: String, bundle: Bundle?, interceptor: (Intent) -> Unit)
}
