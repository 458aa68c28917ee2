/*
 * Steps from start toward finalElement by step and yields each value up to finalElement.
 */
package util.range

import java.util.NoSuchElementException

class IntProgressionIterator(start: Int, val finalElement: Int, val step: Int) : IntIterator() {
    /**
     * Empty when start already lies past finalElement in the step's direction; for example, start
     * 5, end 3, step 1.
     */
    var nextExists: Boolean = if (step > 0) start <= finalElement else start >= finalElement
    var next: Int = if (nextExists) start else finalElement
    override fun hasNext(): Boolean {
        return nextExists
    }

    override fun nextInt(): Int {
        val value = next
        // Stops at finalElement without stepping past it; for example, 1 to 5 with step 2 yields
        // 1, 3, 5.
        if (value == finalElement) {
            if (!nextExists) throw NoSuchElementException()
            nextExists = false
        } else {
            next += step
        }
        return value
    }
}
