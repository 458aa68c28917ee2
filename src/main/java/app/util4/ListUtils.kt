/*
 * Null-or-empty check for any list, delegating to the Kotlin standard library.
 */
package app.util4

object ListUtils {

    fun isNullOrEmpty(list: List<*>?): Boolean {
        return list.isNullOrEmpty()
    }
}
