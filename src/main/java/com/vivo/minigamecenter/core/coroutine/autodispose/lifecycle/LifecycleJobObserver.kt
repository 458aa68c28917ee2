/*
 * Binds a coroutine Job to a lifecycle. When the lifecycle reaches lastEvent, the observer cancels
 * the job and unregisters itself. Used as the job's completion handler, it also unregisters itself
 * when the job ends. The lifecycle is captured from the delivered events.
 */
package com.vivo.minigamecenter.core.coroutine.autodispose.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LifecycleJobObserver : LifecycleObserver, (Throwable) -> Unit {

    /**
     * Must be assigned before a matching event arrives, or onEvent throws.
     */
    lateinit var job: Job

    /**
     * While null, no event matches, so the lifecycle never cancels the job.
     */
    var lastEvent: Lifecycle.Event? = null

    private lateinit var lifecycle: Lifecycle

    override fun invoke(cause: Throwable) {
        // No event has arrived yet, so there is no lifecycle reference to detach from.
        if (!::lifecycle.isInitialized) return
        // Detach from the lifecycle on the main thread.
        lifecycle.coroutineScope.launch {
            withContext(Dispatchers.Main.immediate) {
                lifecycle.removeObserver(this@LifecycleJobObserver)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        lifecycle = owner.lifecycle
        // Only an exact match counts, so later events past lastEvent trigger nothing.
        if (event == lastEvent) {
            owner.lifecycle.removeObserver(this)
            job.cancel()
        }
    }

}
