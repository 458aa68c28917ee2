/*
 * Callback that receives an array of result strings, any of which may be null.
 */
package app.callback

interface ResultCallback {
    fun onResult(results: Array<String?>)
}
