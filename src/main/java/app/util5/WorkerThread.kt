/*
 * Keeps one background HandlerThread, started on first use of the object. post queues a runnable
 * on its looper and returns false only for a null runnable.
 */
package app.util5

import android.os.Handler
import android.os.HandlerThread

object WorkerThread {
    private var workerHandler: Handler? = null

    init {
        val handlerThread = HandlerThread("Game-Center-Worker-Thread")
        handlerThread.start()
        workerHandler = Handler(handlerThread.looper)
    }

    val getWorkerHandler: Handler?
        get() = workerHandler

    fun post(runnable: Runnable?): Boolean {
        if (runnable == null) {
            return false
        }
        workerHandler?.post(runnable)
        return true
    }
}
