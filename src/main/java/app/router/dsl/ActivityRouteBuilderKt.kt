/*
 * Creates an ActivityRouteBuilder, runs the caller's block to set options, then navigates through
 * getRouteNavigator().
 */
package app.router.dsl

import android.app.Activity
import android.content.Context
import app.router.VRouter

inline fun VRouter.openActivity(
    context: Context,
    clazz: Class<out Activity?>,
    block: ActivityRouteBuilder.() -> Unit,
) {
    val builder = ActivityRouteBuilder(context, clazz).apply(block)
    builder.navigate(getRouteNavigator())
}
