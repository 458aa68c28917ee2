/*
 * Routes work onto the Android main thread. execute posts each Runnable to a handler on the main
 * looper. A private scheduled-executor subclass does the same for submitted Callables and returns
 * the FutureTask, so callers can still wait on or cancel it.
 */
package mainthread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.ScheduledThreadPoolExecutor

class MainScheduleExecutor : MainSchedule(), Executor {

    companion object {
        private val scheduledThreadPool = MainScheduleHelper()

        val mainHandler = Handler(Looper.getMainLooper())

        val instance: MainScheduleExecutor = MainScheduleExecutor()
    }

    override fun execute(command: Runnable) {
        mainHandler.post(command)
    }

    // Runs submitted tasks on the main thread instead of a pool thread
    private class MainScheduleHelper : ScheduledThreadPoolExecutor(0) {
        init {
            // Shut down at once so this zero-core pool keeps no worker threads of its own.
            this.shutdownNow()
        }

        override fun isShutdown(): Boolean {
            return false
        }

        override fun <T> submit(task: Callable<T>): Future<T> {
            val futureTask = FutureTask<T>(task)
            // FutureTask.run stores any exception from the callable in the future, so callers see
            // it through get.
            mainHandler.post {
                try {
                    futureTask.run()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return futureTask
        }
    }
}
