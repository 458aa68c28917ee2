package util.range

import exception.ProgressionUtils
import util.Emptyable

open class IntProgression(start: Int, endInclusive: Int, step: Int) : Iterable<Int>, Emptyable {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        // Int.MIN_VALUE cannot be negated, and toString negates negative steps.
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    val first: Int = start
    /**
     * The iterator stops only on an exact match, so last must be reachable from first in whole
     * steps, e.g. 1 to 10 step 4 ends at 9.
     */
    val last: Int = ProgressionUtils.getProgressionLastElement(start, endInclusive, step)
    val step: Int = step
    companion object {
        /**
         * Creates IntProgression within the specified bounds of a closed range.
         *
         * The progression starts with the [start] value and goes toward the [endInclusive] value with the specified [step].
         * In order to go backwards the [step] must be negative.
         *
         * [step] must be greater than [Int.MIN_VALUE] to avoid overflow on negation.
         */
        fun fromBounds(start: Int, endInclusive: Int, step: Int): IntProgression {
            return IntProgression(start, endInclusive, step)
        }
    }
    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)
    override fun equals(other: Any?): Boolean {
        if (other is IntProgression) {
            // All empty progressions are equal regardless of bounds or step, matching the shared
            // hash of -1.
            return isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last && step == other.step
        }
        return false
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * (31 * first + last) + step)
    }

    /**
     * Empty when the step points away from last, e.g. 5 to 1 with step 1.
     */
    open fun isEmpty(): Boolean {
        return if (step > 0) first > last else first < last
    }

    /**
     * Negative steps print as downTo with the step's absolute value.
     */
    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"
}
