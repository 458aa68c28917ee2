/*
 * Adapts the SDK's sync callback to optional lambdas; the success code is only logged and not
 * passed on, while the error code reaches onErrorCallback.
 */
package com.vivo.minigamecenter.core.utils

import com.vivo.ic.VLog
import com.vivo.push.restructure.request.IPushRequestCallback

class SyncStatusCallback(
    private val onSuccessCallback: (() -> Unit)?, private val onErrorCallback: ((Int) -> Unit)?
) : IPushRequestCallback<Int> {

    override fun onSuccess(code: Int) {
        onSuccessCallback?.invoke()
        VLog.d("PushSdkManager", "syncSwitchStatus onSuccess: $code")
    }

    override fun onError(code: Int) {
        onErrorCallback?.invoke(code)
        VLog.e("PushSdkManager", "syncSwitchStatus onError: $code")
    }
}
