/*
 * Hands out a fresh PropertyDelegate for any owner type, with value type T.
 */
package app.delegates

object DelegateFactory {
    fun <T> createDelegate(): PropertyDelegate<Any, T> = DefaultPropertyDelegate()
}
