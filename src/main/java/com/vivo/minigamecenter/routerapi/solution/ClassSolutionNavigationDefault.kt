package com.vivo.minigamecenter.routerapi.solution

/**
 * Default no-op configuration block for class based navigation.
 */
internal object ClassSolutionNavigationDefault : (ClassSolution) -> Unit {
    /**
     * Does nothing, so a solution given this block keeps all its own defaults.
     */
    override fun invoke(solution: ClassSolution) {

    }
}
