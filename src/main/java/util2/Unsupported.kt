/*
 * fail always throws UnsupportedOperationException with the tag as its message. Its Nothing return
 * type lets callers use it as an expression.
 */
package util2

object Unsupported {
    @JvmStatic
    fun fail(tag: String?): Nothing = throw UnsupportedOperationException(tag)
}
