/*
 * Starts vivo push and subscribes to it. initPush sets the privacy-agreement flag from its
 * argument, or from the cached tourist-mode agreement when the argument is null, and then calls
 * subscribe. subscribe turns push on, and the SDK's state code goes to onSubscribeResult. State 0
 * starts a push-switch sync in the app coroutine scope. All exceptions are logged and not
 * rethrown.
 */
package com.vivo.minigamecenter.push

import com.vivo.minigamecenter.core.base.BaseApplication
import app.util5.PushSwitchManager
import app.util5.TouristModeManager
import com.vivo.game.util.AppUtils
import com.vivo.ic.VLog
import com.vivo.push.PushConfig
import com.vivo.push.PushManager
import kotlinx.coroutines.launch

/**
 * Push服务的SDK初始化
 */
object MiniPushSdk {
    /**
     * 初始化Push SDK
     */
    fun initPush(isAgreedAll: Boolean? = null) {
        try {
            PushManager.getInstance(AppUtils.getApp()).initialize(
                PushConfig.Builder().agreePrivacyStatement(
                    isAgreedAll ?: TouristModeManager.isAgreedCached()
                ).build()
            )
            // This line is reached only if initialize did not throw. subscribe can also be called
            // on its own.
            subscribe()
        } catch (e: Exception) {
            VLog.d(TAG, "init failed: $e")
        }
    }

    /**
     * 订阅Push
     */
    fun subscribe() {
        try {
            PushManager.getInstance(AppUtils.getApp()).turnOnPush { state ->
                onSubscribeResult(state)
            }
        } catch (e: Exception) {
            VLog.d(TAG, "subscribe failed: $e")
        }
    }

    /**
     * 订阅PushSDK回调结果处理
     */
    private fun onSubscribeResult(state: Int) {
        if (state == 0) {
            // The sync runs in a coroutine, so "open push success" can be logged before
            // "syncPushSwitchStatus".
            BaseApplication.getAppScope().launch {
                // 同步推送开关状态
                PushSwitchManager.syncAllSwitches()
                VLog.d(TAG, "syncPushSwitchStatus")
            }
            VLog.d(TAG, "open push success")
        } else {
            // Any state other than 0 counts as failure and is only logged.
            VLog.d(TAG, "open push fail: $state")
        }
    }

    private const val TAG = "MiniPushSdk"
}
