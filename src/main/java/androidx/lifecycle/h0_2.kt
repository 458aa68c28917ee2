@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * 经由 [n] 分发任务的调度器；主线程 immediate 调度器需要分发或 [n] 暂不可执行时需要分发。
 */
class h0_2 : CoroutineDispatcher() {

    private val n: DispatchQueue = DispatchQueue()

    /**
     * Every block goes through n, never straight to a thread.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        n.dispatchAndEnqueue(context, block)
    }

    /**
     * Dispatch is needed whenever Main.immediate needs it. Otherwise it is needed only when n.canRun()
     * returns false.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return Dispatchers.Main.immediate.isDispatchNeeded(context)
                .takeIf { it }
                ?: !n.canRun()
    }
}
