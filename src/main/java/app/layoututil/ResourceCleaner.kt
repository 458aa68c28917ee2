package app.layoututil

/** Drops the page layout values kept by the layout utilities, so the next page works them out anew. */
object ResourceCleaner {
    fun clear() {
        GridDimensions.reset()
    }
}
