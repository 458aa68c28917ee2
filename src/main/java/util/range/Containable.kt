/*
 * Declares an operator membership test, used as "value in range", for comparable values.
 */
package util.range

interface Containable<in T : Comparable<T>> {
    operator fun contains(value: T): Boolean
}
