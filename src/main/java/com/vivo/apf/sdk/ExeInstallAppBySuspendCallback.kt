/*
 * Turns an install-result callback into a suspended coroutine's result, notifying the optional
 * listener first and ignoring the code.
 */
package com.vivo.apf.sdk

import com.vivo.apf.hybrid.common.data.InstallAppResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ExeInstallAppBySuspendCallback(
    private val callback: ((InstallAppResult?) -> Unit)?,
    private val continuation: Continuation<InstallAppResult?>
) : (Int, InstallAppResult?) -> Unit {
    override fun invoke(code: Int, value: InstallAppResult?) {
        callback?.invoke(value)
        // Must run at most once, because resuming the same continuation again throws.
        continuation.resume(value)
    }

}
