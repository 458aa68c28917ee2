/*
 * Adds a VRouter overload that builds a PathRouteBuilder from a path string, applies the caller's
 * block and navigates with the router's navigator.
 */
package com.vivo.minigamecenter.routerapi.solution

import android.content.Context
import app.router.VRouter
import app.router.dsl.PathRouteBuilder

/**
 * 直接通过[Router]处理导航
 */
fun VRouter.navigation(context: Context, path: String, block: PathRouteBuilder.() -> Unit = {}) {
    PathRouteBuilder(context, path).apply(block).navigate(getRouteNavigator())
}
