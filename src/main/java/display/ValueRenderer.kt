package display

/**
 * Renders values to strings.
 */
interface ValueRenderer : Displayable {
    /**
     * Renders a [value] to a [String] using [renderer].
     */
    fun <T> render(
        renderer: Renderer<in T>,
        value: T
    ): String
}
