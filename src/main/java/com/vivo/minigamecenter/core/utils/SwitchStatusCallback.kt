/*
 * Adapts the SDK's list-returning request callback to two optional lambdas, each invoked before
 * its outcome is logged; a null lambda leaves only the log line.
 */
package com.vivo.minigamecenter.core.utils

import com.vivo.ic.VLog
import com.vivo.push.restructure.request.IPushRequestCallback
import com.vivo.push.switches.UserSwitchDS

class SwitchStatusCallback(
    private val onSuccessCallback: ((List<UserSwitchDS>) -> Unit)?,
    private val onErrorCallback: ((Int) -> Unit)?
) : IPushRequestCallback<List<UserSwitchDS>> {

    override fun onSuccess(list: List<UserSwitchDS>) {
        onSuccessCallback?.invoke(list)
        VLog.d("PushSdkManager", "getSwitchStatus onSuccess")
    }

    override fun onError(code: Int) {
        onErrorCallback?.invoke(code)
        VLog.e("PushSdkManager", "getSwitchStatus onError: $code")
    }
}
