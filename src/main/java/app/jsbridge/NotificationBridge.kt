/*
 * Answers a page's notification questions through four JavaScript handlers registered on a
 * VerticalScrollWebView. Two deal with the hybrid engine: they read game settings asynchronously
 * through GameSettingsBridge, then either report a status or turn on push and open settings. The
 * other two deal with system notifications: they combine push switch state from PushSwitchManager
 * or PushSwitchManager2 with the notification permission. Every reply is a JSON object whose
 * "result" is "1", "0" or "-1". The system paths post their async replies to the UI thread with
 * runOnUiThread.
 */
package app.jsbridge

import android.app.Activity
import app.util5.PushSwitchManager
import app.util5.PushSwitchManager2
import app.prompt.DeviceIdProvider
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.PermissionUtil
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import com.vivo.push.switches.UserSwitchDS
import game.settings.GameSettingsBridge
import permission.NotificationUtil
import org.json.JSONObject

/**
 * 处理JS中关于通知设置的调用
 */
object NotificationBridge {

    /**
     * Log tag shared by every log call in this object.
     */
    private const val TAG = "NotificationHandler"

    /**
     * A null view registers nothing, so the page's call gets no reply; the other register methods
     * behave the same way.
     */
    fun registerIsHybridNotificationOpen(mWebView: VerticalScrollWebView?) {
        if (mWebView != null) {
            mWebView.addJavaHandler("isHybridNotificationOpen") { data, callback ->
                this.handleIsHybridNotificationOpen(mWebView, data, callback)
            }
        }
    }

    fun registerOpenHybridNotificationSetting(mWebView: VerticalScrollWebView?) {
        if (mWebView != null) {
            mWebView.addJavaHandler("openHybridNotificationSetting") { data, callback ->
                this.handleOpenHybridNotificationSetting(mWebView, data, callback)
            }
        }
    }

    fun registerIsSysNotificationOpen(mWebView: VerticalScrollWebView?) {
        if (mWebView != null) {
            mWebView.addJavaHandler("isSysNotificationOpen") { data, callback ->
                this.handleIsSysNotificationOpen(mWebView, data, callback)
            }
        }
    }

    /**
     * 打开通知设置二级页面
     */
    fun registerOpenSysNotificationSetting(mWebView: VerticalScrollWebView?) {
        if (mWebView != null) {
            mWebView.addJavaHandler("openSysNotificationSetting") { data, callback ->
                this.handleOpenSysNotificationSetting(mWebView, data, callback)
            }
        }
    }

    // 处理 isHybridNotificationOpen 接口
    private fun handleIsHybridNotificationOpen(mWebView: VerticalScrollWebView, data: String, callback: String?) {
        VLog.e(
            TAG,
            "isHybridNotificationOpen, data=$data,$callback"
        )
        // The reply is sent later, from the settings callback, and not during this handler call.
        GameSettingsBridge.getGameSettings { code, s ->
            onHybridOpenStatusResult(mWebView, callback, code, s)
        }
    }

    // 处理 openHybridNotificationSetting 接口
    private fun handleOpenHybridNotificationSetting(mWebView: VerticalScrollWebView, data: String, callback: String?) {
        VLog.e(
            TAG,
            "openHybridNotificationSetting, data=$data, $callback"
        )
        GameSettingsBridge.getGameSettings { code, s ->
            onHybridSettingResult(mWebView, callback, code, s)
        }
    }

    // 处理 isSysNotificationOpen 接口
    private fun handleIsSysNotificationOpen(mWebView: VerticalScrollWebView, data: String?, callback: String?) {
        VLog.e(TAG, "isSysNotificationOpen, data=$data,$callback")
        try {
            // Only exceptions thrown while the switch fetch is being started are caught here.
            // Failures reported later come back through onSysNotificationError instead.
            checkSysNotificationOpen(mWebView, callback)
        } catch (e: Exception) {
            val result = JSONObject()
            sendErrorResult(mWebView, callback, result, e, "isSysNotificationOpen")
        }
    }

    // 处理 openSysNotificationSetting 接口
    private fun handleOpenSysNotificationSetting(mWebView: VerticalScrollWebView, data: String, callback: String?) {
        VLog.e(TAG, "openSysNotificationSetting, data=$data,$callback")
        val result = JSONObject()
        try {
            val anyEnabled = PushSwitchManager.isAnyEnabled()
            val activity = mWebView.activity
            // If any push switch is already on, the system settings check runs and "1" is sent at
            // once.
            if (anyEnabled) {
                ensureSysNotificationEnabled(activity)
                // 无论设置页面是否成功打开，都返回成功
                result.put("result", "1")
                mWebView.callJs(callback, null, result.toString())
            } else {
                // Otherwise game update push is turned on first, and the settings check and reply
                // happen only in its completion callback, on the UI thread.
                PushSwitchManager.enableGameUpdate {
                    ensureSysNotificationEnabled(activity)
                    activity.runOnUiThread {
                        result.put("result", "1")
                        mWebView.callJs(callback, null, result.toString())
                    }
                }
            }
        } catch (e: Exception) {
            sendErrorResult(mWebView, callback, JSONObject(), e, "openSysNotificationSetting")
        }
    }

    private fun onHybridOpenStatusResult(
        mWebView: VerticalScrollWebView,
        callback: String?,
        code: Int,
        result: String
    ) {
        val result1 = JSONObject()
        if (0 == code) {
            try {
                val resultJSON = JSONObject(result)
                val noNetNotice = resultJSON.getBoolean("key_no_net_push_set")
                val recommendNotice = resultJSON.getBoolean("key_recommend_push_set")
                val engineNoticeEnable = resultJSON.getBoolean("key_engine_notice_enable")
                // Both conditions are needed: the engine flag must be on and at least one push
                // flag must be set. For example, engine true, no-net false and recommend true
                // gives "1", while engine false gives "0" whatever the push flags are.
                val hybridResult = if (engineNoticeEnable && (noNetNotice || recommendNotice)) "1" else "0"
                result1.put("result", hybridResult)
            } catch (e: Exception) {
                result1.put("result", "-1")
                VLog.d(
                    TAG,
                    "isHybridNotificationOpen error, version error"
                )
            }
        } else {
            // A non-zero code from GameSettingsBridge means the settings could not be read, so
            // "-1" is sent.
            result1.put("result", "-1")
            VLog.d(
                TAG,
                "isHybridNotificationOpen error, request error"
            )
        }
        mWebView.callJs(callback, null, result1.toString())
    }


    private fun onHybridSettingResult(
        mWebView: VerticalScrollWebView,
        callback: String?,
        code: Int,
        result: String
    ) {
        val resultJson = JSONObject()
        if (0 == code) {
            try {
                processHybridSettingResult(mWebView, callback, result, resultJson)
            } catch (e: Exception) {
                // Catches the JSONException thrown when processHybridSettingResult finds a missing
                // or non-boolean key.
                sendErrorResult(mWebView, callback, resultJson, e, "openHybridNotificationOpen")
            }
        } else {
            // No exception or type is passed, so this failure is not logged.
            sendErrorResult(mWebView, callback, resultJson)
        }
    }

    /**
     * 检查系统通知开关状态
     */
    private fun checkSysNotificationOpen(mWebView: VerticalScrollWebView, callback: String?) {
        // The first lambda handles the switch list and the second handles an error code. Both hop
        // to the UI thread before replying.
        PushSwitchManager2.fetchSwitchStatus({ switches ->
            onSwitchListResult(mWebView, callback, switches)
        }, { code -> onSysNotificationError(mWebView, callback, code) })
    }

    /**
     * 处理混合推送设置结果
     */
    private fun processHybridSettingResult(mWebView: VerticalScrollWebView, callback: String?, result: String, resultJson: JSONObject) {
        val resultJSON = JSONObject(result)
        val engineNoticeEnable = resultJSON.getBoolean("key_engine_notice_enable")
        val noNetNotice = resultJSON.getBoolean("key_no_net_push_set")
        val recommendNotice = resultJSON.getBoolean("key_recommend_push_set")
        // Push counts as on when either flag is set. In that case "1" is sent right after the
        // settings page may have been opened, and the page does not wait for the user.
        if (noNetNotice || recommendNotice) {
            // 推送开关已打开，按需跳转通知设置后返回成功
            openHybridSettings(mWebView, engineNoticeEnable)
            resultJson.put("result", "1")
            mWebView.callJs(callback, null, resultJson.toString())
        } else {
            // 推送开关未打开，先开启推荐推送开关
            queryRecommendPushAndReply(mWebView, callback, resultJson, engineNoticeEnable)
        }
    }

    /**
     * 发送错误结果
     */
    private fun sendErrorResult(
        mWebView: VerticalScrollWebView,
        callback: String?,
        resultJson: JSONObject,
        e: Exception? = null,
        errorType: String = ""
    ) {
        // Logging needs both an exception and a non-empty type name; callers that pass neither
        // reply silently.
        if (e != null && errorType.isNotEmpty()) {
            VLog.e(TAG, "$errorType error", e)
        }
        // Overwrites any "result" already set on the object, so a shared object still ends with
        // "-1".
        resultJson.put("result", "-1")
        mWebView.callJs(callback, null, resultJson.toString())
    }

    /**
     * 引擎通知未开启时打开 hybrid 的通知设置
     */
    private fun openHybridSettings(mWebView: VerticalScrollWebView, engineNoticeEnable: Boolean) {
        // Does nothing when engine notices are already enabled. Otherwise Android 13 and later
        // goes through PermissionUtil, and older versions open the app settings page for that
        // package.
        if (!engineNoticeEnable) {
            val activity = mWebView.activity
            if (BuildVersion.isAtLeastT) {
                PermissionUtil.silencePermissionNotification(
                    activity,
                    "com.vivo.hybrid"
                )
            } else {
                DeviceIdProvider.openAppSettings(
                    activity,
                    "com.vivo.hybrid"
                )
            }
        }
    }

    /**
     * 开启推荐推送开关并回调结果
     */
    private fun queryRecommendPushAndReply(mWebView: VerticalScrollWebView, callback: String?, resultJson: JSONObject, engineNoticeEnable: Boolean) {
        // Writes true to key_recommend_push_set. The reply is sent only after the write reports
        // back.
        GameSettingsBridge.setGameSettings(true, "key_recommend_push_set") { code, result ->
            onRecommendPushSet(mWebView, engineNoticeEnable, resultJson, callback, code, result)
        }
    }

    private fun onRecommendPushSet(
        mWebView: VerticalScrollWebView,
        engineNoticeEnable: Boolean,
        resultJson: JSONObject,
        callback: String?,
        code: Int,
        result: String
    ) {
        // put returns the same object, so json and resultJson are one object in both branches.
        var json = resultJson
        if (0 == code) {
            // The settings page is opened only after the push flag was written successfully; a
            // failed write sends "-1" without opening anything.
            openHybridSettings(mWebView, engineNoticeEnable)
            json = resultJson.put("result", "1")
        } else {
            resultJson.put("result", "-1")
        }
        mWebView.callJs(callback, null, json.toString())
    }

    /**
     * 系统通知未开启时打开通知设置
     */
    private fun ensureSysNotificationEnabled(activity: Activity) {
        // Does nothing when the permission is already granted. Otherwise Android 13 and later use
        // NotificationUtil, and older versions open the default notification settings.
        if (!PermissionUtil.isNotificationAllowed(activity)) {
            if (BuildVersion.isAtLeastT) {
                NotificationUtil.openNotificationSettings(activity)
            } else {
                DeviceIdProvider.openDefaultNotificationSettings(
                    activity
                )
            }
        }
    }

    private fun onSysNotificationError(mWebView: VerticalScrollWebView, callback: String?, code: Int) {
        // The error code is not used; every fetch failure becomes "-1".
        mWebView.activity.runOnUiThread {
            val result = JSONObject()
            sendErrorResult(mWebView, callback, result)
        }
    }

    private fun onSwitchListResult(mWebView: VerticalScrollWebView, callback: String?, switches: List<UserSwitchDS>?) {
        mWebView.activity.runOnUiThread {
            // stateNet is null only when the list itself is null, and an empty list gives false.
            val stateNet = switches?.any { s -> s.status == 1 }
            val state =
                PermissionUtil.isNotificationAllowed(mWebView.activity)
            val result = JSONObject()
            // "1" needs both the notification permission and at least one switch with status 1.
            // For example, switches with statuses [0, 1] give "1" when notifications are allowed
            // and "0" when they are not, while a null list gives "-1".
            val resultCode = if (stateNet == null) "-1" else if (state && stateNet) "1" else "0"
            result.put("result", resultCode)
            mWebView.callJs(callback, null, result.toString())
        }
    }
}
