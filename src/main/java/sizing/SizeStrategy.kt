package sizing

/**
 * Strategy interface that encapsulates sizing rules.
 */
interface SizeStrategy {
    fun getSpanCount(isPort: Boolean, hasGamePage: Boolean): Int
    /**
     * Returns a dimension resource id, not pixels; resolve it through Resources before use.
     */
    fun getSizeDimen(isPort: Boolean, hasGamePage: Boolean, isFirstRow: Boolean): Int
}
