/*
 * Callback that receives a single result of type T.
 */
package app.permission

interface ResultCallback<T> {
    fun onResult(result: T)
}
