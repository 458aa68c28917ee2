/*
 * Applies the optional block to a TorvaRoBuilder for the Intent, then navigates via
 * getRouteNavigator().
 */
package app.router.dsl

import android.content.Context
import android.content.Intent
import app.router.VRouter

inline fun VRouter.openIntent(
    context: Context,
    intent: Intent,
    block: TorvaRoBuilder.() -> Unit = {},
) {
    val builder = TorvaRoBuilder(context, intent).apply(block)
    builder.navigate(getRouteNavigator())
}
