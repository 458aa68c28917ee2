/*
 * Runs suspend blocks at once on the calling thread instead of dispatching them first. The two
 * result functions start the block with the scope coroutine as its completion. A value or
 * synchronous exception is pushed through makeCompletingOnce, and the caller gets either a value,
 * a thrown exception, or COROUTINE_SUSPENDED when the scope will resume it later. The two start
 * functions wrap the completion through CoroutineHelper and install the context's thread elements
 * only for the synchronous part. They then deliver an immediate result or failure to the wrapped
 * completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import app.debug.CoroutineHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.COMPLETING_RETRY
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

object UndispatchedRunner {
    fun <T, R> undispatchedResult(scope: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
        val result = try {
            // A synchronous throw becomes CompletedExceptionally so it takes the same completion
            // path as a returned value.
            block.startCoroutineUninterceptedOrReturn(receiver, scope)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        return when {
            // The block suspended, so the scope will resume the caller when it finishes.
            result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
            else -> {
                // Moves the scope to completing with the block's result and returns its final
                // state.
                val state = scope.makeCompletingOnce(result)
                when {
                    // COMPLETING_RETRY means the scope is still waiting for children, so the
                    // caller is told to suspend.
                    state === COMPLETING_RETRY -> COROUTINE_SUSPENDED
                    // A failed scope is rethrown directly to the caller instead of being returned.
                    state is CompletedExceptionally -> throw state.cause
                    else -> state.unboxState()
                }
            }
        }
    }

    fun <T, R> undispatchedWithTimeout(coroutine: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
        val result = try {
            block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        when {
            result === COROUTINE_SUSPENDED -> return COROUTINE_SUSPENDED
            else -> {
                // Same completion step as undispatchedResult. A failed state is then checked for a
                // timeout raised by this coroutine.
                val state = coroutine.makeCompletingOnce(result)
                when {
                    state === COMPLETING_RETRY -> return COROUTINE_SUSPENDED
                    state is CompletedExceptionally -> {
                        val exception = state.cause
                        when (exception) {
                            is TimeoutCancellationException -> {
                                // timeout of this coroutine itself --> hand back the block's own result
                                if (exception.coroutine === coroutine) {
                                    // When the timeout belongs to this coroutine, an exception the
                                    // block itself threw wins over the timeout.
                                    if (result is CompletedExceptionally) throw result.cause
                                    // The block's raw result is returned, not the scope's unboxed
                                    // state.
                                    return result
                                }
                                // non handled --> throw the original exception
                                else {
                                    throw exception
                                }
                            }
                            // non-related --> throw the original exception
                            else -> {
                                throw exception
                            }
                        }
                    }
                    else -> return state.unboxState()
                }
            }
        }
    }

    fun <T> startUndispatched(block: suspend () -> T, completion: Continuation<T>) {

        // The wrapped completion returned here is the one handed to the block and the one later
        // resumed.
        val probeCompletion = CoroutineHelper.probeCoroutineCreated<T>(completion)
        var result1: Any? = null
        try {
            val coroutineContext = completion.context
            // The thread-context elements of the completion's context are set on this thread while
            // the block runs synchronously.
            val updatedContext = updateThreadContext(coroutineContext, null)
            try {
                result1 = block.startCoroutineUninterceptedOrReturn(probeCompletion)
            } finally {
                // Restored in finally so the thread is reset even when the block throws.
                restoreThreadContext(coroutineContext, updatedContext)
            }
        } catch (e: Throwable) {
            // A synchronous failure goes to the completion instead of being thrown. The return
            // keeps the completion from being resumed a second time.
            probeCompletion.resumeWith(Result.failure(e))
            return
        }
        // When the block suspended, it resumes the wrapped completion itself later.
        if (result1 !== COROUTINE_SUSPENDED) {
            probeCompletion.resumeWith(Result.success(result1 as T))
        }

    }

    fun <R, T> startReceiverUndispatched(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {

        // Same flow as startUndispatched, with the receiver bound as the block's `this`.
        val probeCompletion = CoroutineHelper.probeCoroutineCreated<T>(completion)
        var result1: Any? = null
        try {
            val coroutineContext = completion.context
            val updatedContext = updateThreadContext(coroutineContext, null)
            try {
                result1 = block.startCoroutineUninterceptedOrReturn(receiver, probeCompletion)
            } finally {
                restoreThreadContext(coroutineContext, updatedContext)
            }
        } catch (e: Throwable) {
            probeCompletion.resumeWith(Result.failure(e))
            return
        }
        if (result1 !== COROUTINE_SUSPENDED) {
            probeCompletion.resumeWith(Result.success(result1 as T))
        }
    }

}
