/*
 * A closed float interval with membership checks; all empty ranges are equal and hash to -1.
 */
package util.range

class FloatRange(val start: Float, val endInclusive: Float) : Containable<Float> {
    override fun contains(value: Float): Boolean {
        return value >= start && value <= endInclusive
    }

    /**
     * Written as a negation, so a NaN bound makes the range empty; for example, 1f and NaN give an
     * empty range.
     */
    fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun equals(other: Any?): Boolean {
        if (other is FloatRange) {
            return isEmpty() && other.isEmpty() ||
                    start == other.start && endInclusive == other.endInclusive
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashes the raw bit patterns of both bounds, so an empty range always hashes to -1.
        return if (isEmpty()) -1 else 31 * start.toBits() + endInclusive.toBits()
    }

    override fun toString(): String = "$start..$endInclusive"
}
