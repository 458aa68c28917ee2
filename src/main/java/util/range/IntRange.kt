/*
 * A progression with step 1 that exposes start and endInclusive views and checks membership by
 * comparing bounds.
 */
package util.range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    val start: Int get() = first
    val endInclusive: Int get() = last

    /**
     * Compares against both bounds directly instead of iterating, so the check takes constant time
     * for any size of range.
     */
    operator fun contains(value: Int): Boolean = first <= value && value <= last
    override fun isEmpty(): Boolean = first > last

    /**
     * Step is always 1, so only the bounds are compared, and every empty range counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            return this.isEmpty() && other.isEmpty() ||
                    this.first == other.first && this.last == other.last
        }
        return false
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * first + last)
    }

    override fun toString(): String = "$first..$last"

    /**
     * EMPTY is built with its start above its end, so it contains no values.
     */
    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
