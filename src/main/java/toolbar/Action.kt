/*
 * Declares a single no-argument perform callback for toolbar code.
 */
package toolbar

interface Action {
    fun perform()
}
