package com.vivo.minigamecenter.routerapi.solution

import app.router.dsl.ActivityRouteBuilder

/**
 * Default no-op configuration block for class based navigation.
 */
internal object ClassSolutionNavigationDefault : (ActivityRouteBuilder) -> Unit {
    /**
     * Does nothing, so a solution given this block keeps all its own defaults.
     */
    override fun invoke(solution: ActivityRouteBuilder) {

    }
}
