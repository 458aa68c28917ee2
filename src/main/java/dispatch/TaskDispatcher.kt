/*
 * Singleton dispatcher that sends blocks to the shared default scheduler under the dispatch task
 * context. It marks yields as tail dispatches, and it only wraps itself when asked for a
 * parallelism limit below the maximum.
 */
package dispatch

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.o_2

object TaskDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        SchedulerHolder.defaultScheduler.dispatchTask(block, TaskDefaults.DISPATCH_CONTEXT, tailDispatch = false)
    }
    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        SchedulerHolder.defaultScheduler.dispatchTask(block, TaskDefaults.DISPATCH_CONTEXT, tailDispatch = true)
    }
    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        o_2.a(parallelism)
        // A request for MAX_PARALLELISM or more returns this dispatcher itself, because it can
        // already use that many threads; a smaller value gets the base class's limited view.
        return if (parallelism >= TaskDefaults.MAX_PARALLELISM) this else super.limitedParallelism(
            parallelism
        )
    }
}
