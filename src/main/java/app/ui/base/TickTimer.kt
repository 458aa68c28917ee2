/*
 * Ticks once a second on the main thread while started and calls every registered listener with
 * currentTime. That time is elapsedRealtime plus a settable offset; for example, an offset of 5000
 * with elapsedRealtime 120000 gives 125000.
 */
package app.ui.base

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

object TickTimer {

    private val listeners = HashSet<TickListener>()

    private val handler = Handler(Looper.getMainLooper())

    private val tickRunnable = object : Runnable {
        override fun run() {
            listeners.forEach {
                it.onTick(currentTime())
            }
            handler.postDelayed(this ,1000)
        }
    }

    private var offset = 0L

    fun setOffset(offset: Long) {
        this.offset = offset
    }

    fun addListener(cb: TickListener) {
        listeners.add(cb)
    }

    fun removeListener(cb: TickListener) {
        listeners.remove(cb)
    }

    fun start() {
        // Clearing any pending tick first keeps repeated start calls from running two chains at
        // once.
        handler.removeCallbacks(tickRunnable)

        handler.postDelayed(tickRunnable ,1000)
    }

    fun stop() {
        handler.removeCallbacks(tickRunnable)
    }

    fun currentTime(): Long {
        return offset + SystemClock.elapsedRealtime()
    }
}
