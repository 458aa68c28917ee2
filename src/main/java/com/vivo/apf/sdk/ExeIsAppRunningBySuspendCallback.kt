/*
 * Turns a running-state callback into a Boolean result for a suspended coroutine.
 */
package com.vivo.apf.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ExeIsAppRunningBySuspendCallback(private val continuation: Continuation<Boolean>) :
    (Int, Boolean?) -> Unit {
    override fun invoke(code: Int, value: Boolean?) {
        // Only code 0 with value true resumes true; null or nonzero gives false.
        continuation.resume(code == 0 && value == true)
    }

}
