/*
 * Wraps the push SDK's switch calls for the application context and turns their request callbacks
 * into Kotlin lambdas via SyncStatusCallback and SwitchStatusCallback. getSwitchStatus builds on
 * getPushConfig to offer the same read as a suspend function.
 */
package com.vivo.minigamecenter.core.utils

import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.push.PushManager
import com.vivo.push.switches.UserSwitchDS
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object PushSdkManager {

    /**
     * Both lambdas default to no-ops; passing null is also accepted and skips that outcome.
     */
    fun updatePushConfig(
        list: List<UserSwitchDS>, callback: (() -> Unit)? = {}, onError: ((Int) -> Unit)? = {}
    ) {
        val pushManager = PushManager.getInstance(BaseApplication.getContext())
        val syncCallback = SyncStatusCallback(callback, onError)
        pushManager.syncSwitchStatus(list, syncCallback)
    }

    fun getPushConfig(
        onSuccess: ((List<UserSwitchDS>) -> Unit)? = {}, onError: ((Int) -> Unit)? = {}
    ) {
        val pushManager = PushManager.getInstance(BaseApplication.getContext())
        val statusCallback = SwitchStatusCallback(onSuccess, onError)
        pushManager.getSwitchStatus(statusCallback)
    }

    suspend fun getSwitchStatus(): List<UserSwitchDS> = suspendCancellableCoroutine { cont ->
        getPushConfig({
            VLog.e("MiniGameContentProvider", "getSwitchStatus success")
            cont.resume(it)
        }, {
            VLog.e("MiniGameContentProvider", "handleSwitchStatus errorCode= $it")
            // The SDK error code is only logged, so the caller receives a plain Exception with no
            // code.
            cont.resumeWithException(java.lang.Exception())
        })
    }
}
