package sizing

/**
 * Size calculator which delegates to a configured [SizeStrategy].
 */
class SizeCalculator(val strategy: SizeStrategy) {
    /**
     * Pure delegation; swapping the strategy changes span count and item size together.
     */
    fun getSpanCount(isPort: Boolean, hasGamePage: Boolean): Int {
        return strategy.getSpanCount(isPort, hasGamePage)
    }

    fun getSizeDimen(isPort: Boolean, hasGamePage: Boolean, isFirstRow: Boolean): Int {
        return strategy.getSizeDimen(isPort, hasGamePage, isFirstRow)
    }
}
