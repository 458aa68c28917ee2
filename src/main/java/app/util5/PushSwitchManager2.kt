/*
 * Connects the push SDK's per-user switch requests to Kotlin callbacks and a suspend function.
 * fetchSwitchStatus and syncSwitchStatus2 each build a one-shot IPushRequestCallback that forwards
 * to the optional lambdas and logs, then hand it to the PushManager for the application context.
 * awaitSwitchStatus wraps fetchSwitchStatus: it resumes with the list, or throws a plain Exception
 * that does not carry the SDK error code.
 */
package app.util5

import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.push.PushManager
import com.vivo.push.restructure.request.IPushRequestCallback
import com.vivo.push.switches.UserSwitchDS
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 用户维度推送开关的获取与同步
 */
object PushSwitchManager2 {

    /**
     * 获取用户维度推送开关状态
     */
    fun fetchSwitchStatus(
        onSuccess: ((List<UserSwitchDS>?) -> Unit)? = null,
        onError: ((Int) -> Unit)? = null
    ) {
        val callback = object : IPushRequestCallback<List<UserSwitchDS>> {
            override fun onSuccess(result: List<UserSwitchDS>?) {
                // The caller's lambda runs before the log line, on whatever thread the SDK uses to
                // deliver the result.
                onSuccess?.invoke(result)
                VLog.d("PushSdkManager", "getSwitchStatus onSuccess")
            }

            override fun onError(error: Int) {
                onError?.invoke(error)
                VLog.e("PushSdkManager", "getSwitchStatus onError: $error")
            }
        }
        PushManager.getInstance(BaseApplication.getAppContext()).getSwitchStatus(callback)
    }

    /**
     * 获取用户维度推送开关状态，suspend版本
     */
    suspend fun awaitSwitchStatus(): List<UserSwitchDS>? = suspendCancellableCoroutine { continuation ->
        fetchSwitchStatus(
            onSuccess = {
                VLog.e("MiniGameContentProvider", "getSwitchStatus success")
                continuation.resume(it)
            },
            onError = {
                VLog.e("MiniGameContentProvider", "handleSwitchStatus errorCode= $it")
                continuation.resumeWithException(Exception())
            }
        )
    }

    /**
     * 同步用户级别推送开关信息
     */
    fun syncSwitchStatus2(
        list: List<UserSwitchDS>,
        callbackFun: (() -> Unit)? = {},
        errorFun: ((Int) -> Unit)? = {},
    ) {
        val callback = object : IPushRequestCallback<Int> {
            override fun onSuccess(result: Int) {
                // The SDK's Int result is only logged, because callbackFun takes no argument; both
                // lambdas default to no-ops, and null skips them.
                callbackFun?.invoke()
                VLog.d("PushSdkManager", "syncSwitchStatus onSuccess: $result")
            }

            override fun onError(error: Int) {
                errorFun?.invoke(error)
                VLog.e("PushSdkManager", "syncSwitchStatus onError: $error")
            }
        }
        PushManager.getInstance(BaseApplication.getAppContext()).syncSwitchStatus(list, callback)
    }
}
