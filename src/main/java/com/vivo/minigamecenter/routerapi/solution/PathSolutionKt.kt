/*
 * Navigates a RouterTarget by a path string, after an optional block configures the request.
 */
@file:JvmName("PathSolutionTargetKt")

package com.vivo.minigamecenter.routerapi.solution

import android.content.Context
import router.RouterTarget

fun RouterTarget.navigation(
    context: Context, path: String,
    block: PathSolution.() -> Unit = {}
) {
    // With the default empty block, the solution navigates unchanged.
    PathSolution(context, path)
        .apply(block).navigate(navigator())
}
