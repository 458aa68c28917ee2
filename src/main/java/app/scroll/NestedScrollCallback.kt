package app.scroll

/**
 * A card page told by its nested-scroll container how the top bar's blur follows the scroll and
 * when its layout must be worked out again.
 */
interface NestedScrollCallback {
    /** How far the content lies under the top bar, 0..1. */
    fun onBlurProgress(progress: Float)

    fun onLayoutRefresh()
}
