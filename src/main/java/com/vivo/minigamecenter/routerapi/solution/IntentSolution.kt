/*
 * Adds a VRouter extension that wraps an existing Intent in a TorvaRoBuilder, applies the caller's
 * block and then navigates.
 */
package com.vivo.minigamecenter.routerapi.solution

import android.content.Context
import android.content.Intent
import app.router.VRouter
import app.router.dsl.TorvaRoBuilder

fun VRouter.navigation(context: Context, intent: Intent, block: TorvaRoBuilder.() -> Unit = {}) {
    TorvaRoBuilder(context, intent).apply(block).navigate(getRouteNavigator())
}
