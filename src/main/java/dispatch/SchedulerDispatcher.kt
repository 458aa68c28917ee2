/*
 * Coroutine dispatcher that sends every dispatched block to a CoroutineScheduler. The scheduler is
 * built from the pool sizes, idle keep-alive and name given to the constructor.
 */
package dispatch

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.scheduling.CoroutineScheduler

open class SchedulerDispatcher(
    val corePoolSize: Int,
    val maxPoolSize: Int,
    val idleKeepAliveNs: Long,
    val schedulerName: String
) : ExecutorCoroutineDispatcher() {

    /**
     * Created during construction from the constructor properties; because it is a var, assigning
     * a new scheduler redirects all later dispatches to it.
     */
    var scheduler = createScheduler()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        scheduler.dispatch(block)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        // Passes tailDispatch = true so that the scheduler handles this block as a yield rather
        // than as a normal dispatch.
        scheduler.dispatch(block, tailDispatch = true)
    }

    fun createScheduler(): CoroutineScheduler = CoroutineScheduler(
        corePoolSize,
        maxPoolSize,
        idleKeepAliveNs,
        schedulerName
    )

    /**
     * Unlike dispatch, this lets the caller choose the task context and the tail flag for the
     * block.
     */
    fun dispatchTask(block: Runnable, taskContext: TaskContext, tailDispatch: Boolean) {
        scheduler.dispatch(block, taskContext, tailDispatch)
    }
}
