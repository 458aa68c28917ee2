/*
 * Opens a path route; a null context returns before any builder exists, and the configuration
 * block defaults to empty.
 */
package app.router.dsl

import android.content.Context
import app.router.VRouter

inline fun VRouter.openPath(
    context: Context?,
    path: String,
    block: PathRouteBuilder.() -> Unit = {},
) {
    if (context == null) return

    val builder = PathRouteBuilder(context, path).apply(block)
    builder.navigate(getRouteNavigator())
}
