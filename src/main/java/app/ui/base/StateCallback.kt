/*
 * Lets a caller check whether something is ready and ask it to refresh.
 */
package app.ui.base

interface StateCallback {
    fun isReady(): Boolean

    fun onRefresh()
}
