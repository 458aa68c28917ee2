/*
 * Turns the push SDK's callback query for recent messages into a suspend call that returns a list
 * instead of throwing. Success, error codes and exceptions thrown while starting the query all end
 * in a result, and an empty list stands for every failure.
 */
package app.push.data

import android.content.Context
import com.vivo.push.PushManager
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.restructure.request.IPushRequestCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.vivo.ic.VLog

/**
 * 推送数据源：拉取最近的推送消息，并返回 UPSNotificationMessage 列表
 */
class PushDataSource {

    /**
     * 查询最近的推送消息
     * 通过回调转换为 List<UPSNotificationMessage>
     */
    suspend fun queryRecentMessages(context: Context?): List<UPSNotificationMessage> {
        // A suspendCoroutine continuation may be resumed only once. The coroutine stays suspended
        // until the SDK calls one of the callback methods, and there is no timeout here.
        return suspendCoroutine { continuation ->
            try {
                PushManager.getInstance(context).queryRecentMsg(
                    QueryCallback(continuation)
                )
            } catch (e: Exception) {
                continuation.resume(emptyList())
            }
        }
    }

    /**
     * 查询回调实现，负责处理成功/错误并回传结果
     */
    private class QueryCallback(
        private val continuation: Continuation<List<UPSNotificationMessage>>
    ) : IPushRequestCallback<List<UPSNotificationMessage>> {
        override fun onSuccess(list: List<UPSNotificationMessage>?) {
            VLog.d("PushDataSource", "queryRecentMsg success:$list")
            // A null list from the SDK becomes empty, so callers never receive null.
            continuation.resume(list ?: emptyList())
        }

        override fun onError(errorCode: Int) {
            VLog.d("PushDataSource", "queryRecentMsg error:$errorCode")
            continuation.resume(emptyList())
        }
    }

    companion object
}
