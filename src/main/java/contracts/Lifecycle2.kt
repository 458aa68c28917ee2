package contracts

/**
 * Paired hooks; anything set up in onAttach belongs undone in onDetach2.
 */
interface Lifecycle2 {
    /**
     * Called when the view / module is attached.
     */
    fun onAttach()

    /**
     * Called when the view / module is detached.
     */
    fun onDetach2()
}
