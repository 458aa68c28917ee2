package util.range

/**
 * Small numeric helpers: bounds, clamping and rounding.
 */
object NumberUtils {
    fun min(a: Int, b: Int): Int = if (a <= b) a else b

    fun max(a: Int, b: Int): Int = if (a >= b) a else b

    fun atLeast(value: Int, minimum: Int): Int = max(value, minimum)

    fun atMost(value: Int, maximum: Int): Int = min(value, maximum)

    fun atMost(value: Float, maximum: Float): Float = if (value > maximum) maximum else value

    fun atLeastFloat(value: Float, minimum: Float): Float = if (value < minimum) minimum else value

    fun clamp(value: Float, minimum: Float, maximum: Float): Float = atMost(atLeastFloat(value, minimum), maximum)

    /** An end index kept within a text of the given length. */
    fun clampToLength(end: Int, length: Int): Int = min(end, length)

    /** The heavier of a base font weight and the requested one. */
    fun combine(base: Int, weight: Int): Int = max(base, weight)

    fun divideRoundUp(dividend: Int, divisor: Int): Int = (dividend + divisor - 1) / divisor
}
