package com.vivo.minigamecenter.routerapi.solution

import android.content.Context
import android.content.Intent
import router.Router

fun Router.navigation(context: Context, intent: Intent, block: IntentBuilder.() -> Unit = {}) {
    // The block configures the builder first, then navigation uses this router's navigator.
    IntentBuilder(context, intent).apply(block).navigate(this.navigator)
}
