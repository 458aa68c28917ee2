package com.vivo.minigamecenter.routerapi.solution

/**
 * Default no-op configuration block for uri based navigation.
 */
internal object UriSolutionNavigationDefault : (UriSolution) -> Unit {
    /**
     * Does nothing, so a solution given this block keeps all its own defaults.
     */
    override fun invoke(solution: UriSolution) {

    }
}
