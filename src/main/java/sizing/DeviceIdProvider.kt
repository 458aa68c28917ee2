package sizing

/** The ticket list's strategy for a ticket count: the one whose widest row holds that many. */
object DeviceIdProvider {
    fun getSizeStrategy(count: Int): SizeStrategy? = when (count) {
        2 -> DefaultSizeStrategy()
        3 -> CompactSizeStrategy()
        4 -> WideSizeStrategy()
        5 -> LargeSizeStrategy()
        6 -> XLargeSizeStrategy()
        else -> null
    }
}
