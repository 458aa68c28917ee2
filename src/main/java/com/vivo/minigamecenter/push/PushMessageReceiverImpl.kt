/*
 * Receives vivo push callbacks. For an arriving notification, it reads the "pushType" param and
 * maps it to a push-switch key. If that switch is on, it stamps the arrival time and queues the
 * message with MessagePushHandler. It returns the parsed route with an intercept flag that is true
 * only when the switch is off. Transmission messages go to the points SDK when it recognizes them.
 * The tag, alias, publish and click callbacks do nothing.
 */
package com.vivo.minigamecenter.push

import android.content.Context
import android.text.TextUtils
import app.torvaro.VPushRouter
import app.util5.PushSwitchManager
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.push.worker.MessagePushHandler
import com.vivo.pointsdk.PointSdk
import com.vivo.push.model.NotifyArriveCallbackByUser
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.BasePushMessageReceiver
import com.vivo.ic.VLog

class PushMessageReceiverImpl : BasePushMessageReceiver() {

    /**
     * Push回调regId
     */
    override fun onReceiveRegId(context: Context?, regId: String) {
        VLog.d(TAG, "regId: $regId")
    }

    /**
     * Push通知消息到达回调，根据推送开关决定是否拦截
     */
    override fun onNotificationMessageArrived(
        context: Context?,
        msg: UPSNotificationMessage?
    ): NotifyArriveCallbackByUser {
        VLog.d(TAG, "伪装通知降级")
        // The route is parsed before the switch check, so the returned result carries it whether
        // or not the notification is intercepted. A null msg passes a null skipContent.
        val result = VPushRouter.parseRoute(context, msg?.skipContent, false)
        VLog.d(TAG, "$result")
        var pushType: String? = null
        // Starting at true means unknown types, a missing "pushType", a null msg and exceptions
        // all let the notification through.
        var isSwitchOpen = true
        try {
            pushType = msg?.params?.get("pushType")

            // Both update types share key_game_update. For example, "points_reminder" with
            // key_sign disabled makes isSwitchOpen false, so the message is not stored and is
            // intercepted.
            when (pushType) {

                //【小游戏长时间未更新】
                "mini_game_update" -> {
                    isSwitchOpen = PushSwitchManager.isEnabled("key_game_update")
                }

                //【游戏库】小游戏长时间未更新
                "plugin_game_update" -> {
                    isSwitchOpen = PushSwitchManager.isEnabled("key_game_update")
                }

                //【积分活动开始】
                "gift_activity_start" -> {
                    isSwitchOpen = PushSwitchManager.isEnabled("key_ticket")
                }

                //【礼包领取提醒】
                "gift_pack_reminder" -> {
                    isSwitchOpen = PushSwitchManager.isEnabled("key_gift_pack")
                }

                //【去广告会员到期】
                "ad_free_expiration_reminder" -> {
                    isSwitchOpen = PushSwitchManager.isEnabled("key_free")
                }

                //【积分领取】
                "points_reminder" -> {
                    isSwitchOpen = PushSwitchManager.isEnabled("key_sign")
                }

                else -> {
                    // An unmapped or null pushType is never blocked.
                    isSwitchOpen = true
                }

            }

        } catch (e: Exception) {
            VLog.d(TAG, "isSwitchOpen error:$e")
            // If reading the params or a switch fails, the notification is shown anyway.
            isSwitchOpen = true
        }
        VLog.d(TAG, "伪装通知降级推送开关是否开启 pushType: $pushType isSwitchOpen: $isSwitchOpen")

        if (isSwitchOpen) {
            VLog.d(TAG, "伪装通知降级将通知插入数据库")
            // For a null msg the time stamp is skipped, but enqueue is still called with null.
            msg?.setMsgArriveTime(System.currentTimeMillis())
            val appContext = AppUtils.getApp()
            // The application context is used here because the context passed in may be null.
            MessagePushHandler.enqueue(appContext, msg)
        }

        // The switch state is inverted: switch on means no intercept, switch off means intercept.
        val isIntercept = !isSwitchOpen
        VLog.d(TAG, "NotifyArriveCallbackByUser isIntercept=$isIntercept")
        return NotifyArriveCallbackByUser(
            result,
            isIntercept
        )
    }

    /**
     * Push透传消息回调
     */
    override fun onTransmissionMessage(
        context: Context?,
        message: UnvarnishedMessage?
    ) {
        // All handling is in handleMessage. This callback only forwards the message.
        handleMessage(context, message)
    }

    /**
     * Push消息通知栏点击
     */
    override fun onNotificationMessageClicked(
        context: Context,
        message: UPSNotificationMessage
    ) {
        // 默认实现，无需处理
    }

    /**
     * 设置消息标签回调
     */
    override fun onSetTags(
        context: Context,
        code: Int,
        sucessTags: List<String>,
        failTags: List<String>,
        requestId: String
    ) {
        // 默认实现，无需处理
    }


    /**
     * 设置别名回调
     */
    override fun onSetAlias(
        context: Context,
        code: Int,
        sucessTags: List<String>,
        failTags: List<String>,
        requestId: String
    ) {
        // 默认实现，无需处理
    }

    /**
     * 删除消息标签回调
     */
    override fun onDelTags(
        context: Context,
        code: Int,
        sucessTags: List<String>,
        failTags: List<String>,
        requestId: String
    ) {
        // 默认实现，无需处理
    }

    /**
     * 删除别名回调
     */
    override fun onDelAlias(
        context: Context,
        code: Int,
        sucessTags: List<String>,
        failTags: List<String>,
        requestId: String
    ) {
        // 默认实现，无需处理
    }

    /**
     * 获取消息标签回调
     */
    override fun onListTags(
        context: Context,
        code: Int,
        tags: List<String>,
        requestId: String
    ) {
        // 默认实现，无需处理
    }

    /**
     * 获取消息发送状态
     */
    override fun onPublish(
        context: Context,
        code: Int,
        requestId: String
    ) {
        // 默认实现，无需处理
    }

    /**
     * Push透传消息处理
     */
    private fun handleMessage(context: Context?, message: UnvarnishedMessage?) {
        val msg = message?.message
        // A null context or a null or empty payload is dropped before logging.
        if (context == null || TextUtils.isEmpty(msg)) {
            return
        }
        try {
            VLog.d(TAG, "handleMessage:${message?.unpackToJson()}")
            // Only payloads the points SDK identifies as its own are forwarded. Other payloads are
            // only logged.
            if (PointSdk.getInstance().isPointPushMsg(msg)) {
                PointSdk.getInstance().onPushMsg(msg)
            }
        } catch (e: Exception) {
            // Only a fixed message is logged. The exception itself is not included.
            VLog.e(TAG, "handleMessage error")
        }
    }

    companion object {
        private const val TAG = "PushMessageReceiverImpl"
    }

}
