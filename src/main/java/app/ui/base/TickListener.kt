/*
 * Callback that TickTimer calls with its current time on each tick.
 */
package app.ui.base

interface TickListener {
    fun onTick(currentTime: Long)
}
