/*
 * Runs tasks one at a time on a single background HandlerThread, started when the object is first
 * used and never quit.
 */
package app.util4

import android.os.Handler
import android.os.HandlerThread

object WorkerThreadUtils {

    private val workerHandlerThread: HandlerThread = HandlerThread("Plugin-Worker-Thread").apply {
        start()
    }
    private var workerHandler = Handler(workerHandlerThread.looper)

    /**
     * A null task returns false without posting; otherwise it returns true, whatever Handler.post
     * itself returns.
     */
    fun post(task: Runnable?): Boolean {
        if (task == null) return false
        workerHandler.post(task)
        return true
    }

    fun postDelayed(task: Runnable?, delay: Long): Boolean {
        if (task == null) return false
        workerHandler.postDelayed(task, delay)
        return true
    }

}
