package com.vivo.minigamecenter.routerapi.solution

import android.content.Context
import router.Router

/**
 * 直接通过[Router]处理导航
 */
fun Router.navigation(context: Context, path: String, block: NavigationBuilder.() -> Unit = {}) {
    // The block configures the builder first, then navigation uses this router's navigator.
    NavigationBuilder(context, path).apply(block).navigate(this.navigator)
}
