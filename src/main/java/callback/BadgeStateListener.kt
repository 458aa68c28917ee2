/*
 * Single-method callback that delivers a show or hide flag when a state changes.
 */
package callback

interface BadgeStateListener{
    fun onStateChanged(show: Boolean)
}
