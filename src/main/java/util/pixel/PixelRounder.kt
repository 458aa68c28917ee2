package util.pixel

/** Rounds a float coordinate or size to the nearest whole pixel. */
object PixelRounder {
    @JvmStatic
    fun roundToPixel(value: Float): Int = Math.round(value)
}
