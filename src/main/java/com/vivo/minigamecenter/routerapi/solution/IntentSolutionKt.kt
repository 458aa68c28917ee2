/*
 * Navigates a RouterTarget to an explicit Intent, after an optional block configures the request.
 */
@file:JvmName("IntentSolutionTargetKt")

package com.vivo.minigamecenter.routerapi.solution

import android.content.Context
import android.content.Intent
import router.RouterTarget

fun RouterTarget.navigation(
    context: Context, intent: Intent,
    block: IntentSolution.() -> Unit = {}
) {
    // The block runs on the solution before navigate receives this target's navigator.
    IntentSolution(context, intent).apply(block).navigate(navigator())
}
