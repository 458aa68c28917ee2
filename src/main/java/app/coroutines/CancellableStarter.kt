/*
 * Starts suspend blocks as coroutines that go through the dispatcher in the completion's context,
 * with cancellation checked when they are first resumed. If creating or starting a coroutine
 * throws, each starter passes the error to resumeWithException. That method fails the completion
 * and then rethrows, so both the coroutine's owner and the direct caller see the error.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

object CancellableStarter {
    public fun <T> startBlockCancellable(
        block: suspend () -> T,
        completion: Continuation<T>
    ) {
        try {
            // The coroutine is built without being started. Intercepting it routes it through the
            // context's interceptor, and resuming it with Unit runs the block from its first step.
            block.createCoroutineUnintercepted(completion)
                .intercepted()
                .resumeCancellableWith(Result.success(Unit))
        } catch (e: Throwable) {
            resumeWithException(completion, e)
        }
    }

    // Fails the completion with the error, then rethrows it to the caller
    fun resumeWithException(completion: Continuation<*>, e: Throwable) {
        completion.resumeWith(Result.failure(e))
        // Rethrown after the completion has been resumed, so the error reaches the caller of the
        // starter too.
        throw e
    }

    public fun startUnitCancellable(
        continuation: Continuation<Unit>,
        completion: Continuation<*>
    ) {
        try {
            // The continuation already exists, so it is only intercepted and resumed. Unlike the
            // other starters, a failure here fails the separate completion argument.
            continuation.intercepted()
                .resumeCancellableWith(Result.success(Unit))
        } catch (e: Throwable) {
            resumeWithException(completion, e)
        }
    }

    /**
     * Starts [block] with [receiver] as a cancellable coroutine. If starting fails,
     * [completion] is resumed with the error and the error is rethrown.
     */
    public fun <R, T> startReceiverCancellable(
        block: suspend R.() -> T, receiver: R,
        completion: Continuation<T>, onCancellation: ((Throwable) -> Unit)? = null
    ) {
        try {
            // Same start sequence as startBlockCancellable, with the receiver bound as the block's
            // `this`.
            block.createCoroutineUnintercepted(receiver, completion)
                .intercepted()
                .resumeCancellableWith(Result.success(Unit))
        } catch (e: Throwable) {
            resumeWithException(completion, e)
        }
    }
}
