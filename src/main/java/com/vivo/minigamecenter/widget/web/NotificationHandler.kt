/*
 * Answers notification-status queries and settings requests that a web page sends through named
 * Java handlers on a VerticalScrollWebView, and always replies by calling the page's callback with
 * a JSON object whose "result" is "1", "0" or "-1". Each register method binds one handler name to
 * a private handle method. The handle methods read switch state from HybridSwitchManager,
 * PushSdkManager or MessageSwitchManager. Where no switch is on, the open-setting paths turn a
 * switch on first and then may launch a settings page. That page opens only when the relevant
 * notification permission is still off.
 */
package com.vivo.minigamecenter.widget.web

import android.app.Activity
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.utils.MessageSwitchManager
import com.vivo.minigamecenter.core.utils.PushSdkManager
import com.vivo.minigamecenter.util.NotificationUtil
import com.vivo.minigamecenter.util.RomUtil
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import hybrid.HybridSwitchManager
import org.json.JSONObject
import settings.NotificationSettingsLauncher

/**
 * 通知处理类
 */
object NotificationHandler {

    private const val TAG = "NotificationHandler"

    /**
     * 注册isHybridNotificationOpen方法
     */
    fun registerIsHybridNotificationOpen(webView: VerticalScrollWebView?) {
        webView?.apply {
            // The page calls this handler by name; the lambda receives the raw data string and the
            // name of the JavaScript callback that must receive the reply.
            addJavaHandler("isHybridNotificationOpen") { data, callbackString ->
                handleIsHybridNotificationOpen(this, data, callbackString)
            }
        }
    }

    /**
     * 处理isHybridNotificationOpen调用
     */
    private fun handleIsHybridNotificationOpen(
        webView: VerticalScrollWebView,
        data: String?,
        callbackString: String
    ) {
        VLog.e(TAG, "isHybridNotificationOpen, data=$data,$callbackString")
        
        // The reply is built inside the asynchronous query callback, so the handler returns before
        // the page gets an answer.
        HybridSwitchManager.querySwitches { availableBitMask, all ->
            val jsonObject = JSONObject()
            
            // A mask of 0 is the only case in which "all" is parsed; any other mask answers "-1".
            if (availableBitMask == 0) {
                try {
                    val json = JSONObject(all)
                    // getBoolean throws if a key is missing or is not a boolean, so an unexpected
                    // config format ends in the catch and answers "-1".
                    val noNetPushSet = json.getBoolean("key_no_net_push_set")
                    val recommendPushSet = json.getBoolean("key_recommend_push_set")
                    val engineSwitchEnabled = json.getBoolean("key_engine_notice_enable")
                    
                    val hasRequiredPermissions = noNetPushSet || recommendPushSet
                    // Example: engine true, noNet false, recommend true gives "1"; engine false
                    // with both push flags true gives "0".
                    val resultValue = if (engineSwitchEnabled && hasRequiredPermissions) "1" else "0"
                    
                    jsonObject.put("result", resultValue)
                } catch (e: Exception) {
                    jsonObject.put("result", "-1")
                    VLog.d(TAG, "isHybridNotificationOpen error, version error")
                }
            } else {
                jsonObject.put("result", "-1")
                VLog.d(TAG, "isHybridNotificationOpen error, request error")
            }
            
            // This runs after either branch, so the page gets exactly one reply per query.
            webView.callJs(callbackString, null, jsonObject.toString())
        }
    }

    /**
     * 注册isSysNotificationOpen方法
     */
    fun registerIsSysNotificationOpen(webView: VerticalScrollWebView?) {
        webView?.apply {
            addJavaHandler("isSysNotificationOpen") { data, callbackString ->
                handleIsSysNotificationOpen(this, data, callbackString)
            }
        }
    }

    /**
     * 处理isSysNotificationOpen调用
     */
    private fun handleIsSysNotificationOpen(
        webView: VerticalScrollWebView,
        data: String?,
        callbackString: String
    ) {
        VLog.e(TAG, "isSysNotificationOpen, data=$data,$callbackString")
        
        // This try catches only exceptions thrown while starting the fetch; failures reported
        // later arrive through the error lambda instead.
        try {
            checkSysNotificationStatus(webView, callbackString)
        } catch (e: Exception) {
            val jsonObject = JSONObject()
            sendErrorResult(webView, callbackString, jsonObject, e, "isSysNotificationOpen")
        }
    }

    /**
     * 检查系统通知状态
     */
    fun checkSysNotificationStatus(
        webView: VerticalScrollWebView,
        callbackString: String
    ) {
        PushSdkManager.fetchSwitchStatus(
            { data ->
                webView.getActivity().runOnUiThread {
                    // This is null when the fetched list is null, which answers "-1"; an empty
                    // list yields false and answers "0".
                    val isAnyStatusOpened = data?.any { it.status == 1 }
                    val isNotificationEnabled = NotificationUtil.isNotificationEnabled(webView.getActivity())
                    
                    val jsonObject = JSONObject()
                    jsonObject.apply {
                        val resultValue = if (isAnyStatusOpened == null) {
                            "-1"
                        } else {
                            // Example: permission on and one entry with status 1 gives "1";
                            // permission off gives "0" whatever the statuses are.
                            if (isNotificationEnabled && isAnyStatusOpened == true) "1" else "0"
                        }
                        put("result", resultValue)
                    }
                    webView.callJs(callbackString, null, jsonObject.toString())
                }
            },
            { _ ->
                webView.getActivity().runOnUiThread {
                    val jsonObject = JSONObject()
                    // The failure callback's argument is ignored and the reply is always "-1",
                    // with nothing logged.
                    sendErrorResult(webView, callbackString, jsonObject)
                }
            }
        )
    }

    /**
     * 注册openHybridNotificationSetting方法
     */
    fun registerOpenHybridNotificationSetting(webView: VerticalScrollWebView?) {
        webView?.apply {
            addJavaHandler("openHybridNotificationSetting") { data, callbackString ->
                handleOpenHybridNotificationSetting(this, data, callbackString)
            }
        }
    }

    /**
     * 处理openHybridNotificationSetting调用
     */
    private fun handleOpenHybridNotificationSetting(
        webView: VerticalScrollWebView,
        data: String?,
        callbackString: String
    ) {
        VLog.e(TAG, "openHybridNotificationSetting, data=$data, $callbackString")
        
        HybridSwitchManager.querySwitches { availableBitMask, all ->
            val jsonObject = JSONObject()
            
            if (availableBitMask == 0) {
                try {
                    // The parse and any exception it throws happen inside the query callback, so
                    // errors are caught here and reported as "-1".
                    handlePushSettings(webView, callbackString, all, jsonObject)
                } catch (e: Exception) {
                    sendErrorResult(webView, callbackString, jsonObject, e, "openHybridNotificationOpen")
                }
            } else {
                // The call passes no exception or operation name, so sendErrorResult replies "-1"
                // without logging.
                sendErrorResult(webView, callbackString, jsonObject)
            }
        }
    }

    /**
     * 处理推送设置
     */
    private fun handlePushSettings(
        webView: VerticalScrollWebView,
        callbackString: String,
        bizEventSwitchConfig: String,
        jsonObject: JSONObject
    ) {
        val json = JSONObject(bizEventSwitchConfig)
        val engineSwitchEnabled = json.getBoolean("key_engine_notice_enable")
        val noNetPushSet = json.getBoolean("key_no_net_push_set")
        val recommendPushSet = json.getBoolean("key_recommend_push_set")
        
        // If either push flag is already set, no switch is written and the page gets "1" at once.
        // Otherwise the recommend flag is written first, and the reply waits for that update.
        if (noNetPushSet || recommendPushSet) {
            // 已有一个生效，跳转页面
            openHybridNotificationSettings(webView, engineSwitchEnabled)
            jsonObject.put("result", "1")
            webView.callJs(callbackString, null, jsonObject.toString())
        } else {
            // 更新recommendPushSet为true
            updateRecommendPushSettings(webView, callbackString, jsonObject, engineSwitchEnabled)
        }
    }

    /**
     * 更新推荐推送设置
     */
    fun updateRecommendPushSettings(
        webView: VerticalScrollWebView,
        callbackString: String,
        jsonObject: JSONObject,
        engineSwitchEnabled: Boolean
    ) {
        // Only a result code of 0 counts as success and may open the settings page; any other code
        // answers "-1" without opening anything.
        HybridSwitchManager.updateSwitch(true, "key_recommend_push_set") { code, _ ->
            if (code == 0) {
                openHybridNotificationSettings(webView, engineSwitchEnabled)
                jsonObject.put("result", "1")
            } else {
                jsonObject.put("result", "-1")
            }
            webView.callJs(callbackString, null, jsonObject.toString())
        }
    }

    /**
     * 引擎通知未开启时，打开 com.vivo.hybrid 的通知设置页面
     */
    private fun openHybridNotificationSettings(webView: VerticalScrollWebView, engineSwitchEnabled: Boolean) {
        // When the engine notice switch is already on, nothing is launched, yet callers still
        // answer "1".
        if (!engineSwitchEnabled) {
            val activity = webView.getActivity()
            val hybridPackageName = "com.vivo.hybrid"
            // The settings page is chosen by ROM support: the system notification settings for the
            // package, or NotificationSettingsLauncher's page otherwise.
            if (RomUtil.supportsSystemNotificationSettings()) {
                NotificationUtil.openAppNotificationSettings(activity, hybridPackageName)
            } else {
                NotificationSettingsLauncher.openAppNotificationSettings(activity, hybridPackageName)
            }
        }
    }

    /**
     * 注册openSysNotificationSetting方法
     */
    fun registerOpenSysNotificationSetting(webView: VerticalScrollWebView?) {
        webView?.apply {
            addJavaHandler("openSysNotificationSetting") { data, callbackString ->
                handleOpenSysNotificationSetting(this, data, callbackString)
            }
        }
    }

    /**
     * 处理openSysNotificationSetting调用
     */
    private fun handleOpenSysNotificationSetting(
        webView: VerticalScrollWebView,
        data: String?,
        callbackString: String
    ) {
        VLog.e(TAG, "openSysNotificationSetting, data=$data,$callbackString")
        
        val jsonObject = JSONObject()
        
        try {
            // 检查开关状态
            val hasSwitchEnabled = MessageSwitchManager.hasAnySwitchEnabled()
            val activity = webView.getActivity()
            
            // When a switch is already enabled, the reply is sent right away on the calling
            // thread. The other branch posts its reply to the UI thread.
            if (hasSwitchEnabled) {
                // 已有一个开启，跳转系统页面
                openNotificationSettings(activity)
                jsonObject.put("result", "1")
                webView.callJs(callbackString, null, jsonObject.toString())
            } else {
                // 更新开关状态
                MessageSwitchManager.openGameUpdatePushSwitchStatus {
                    // The settings page is launched inside the switch callback, before the reply
                    // is posted, and the reply is "1" regardless of what the callback reports.
                    openNotificationSettings(activity)
                    activity.runOnUiThread {
                        jsonObject.put("result", "1")
                        webView.callJs(callbackString, null, jsonObject.toString())
                    }
                }
            }
        } catch (e: Exception) {
            // A fresh JSONObject is used so that no partly filled object from the try block can
            // leak into the error reply.
            sendErrorResult(webView, callbackString, JSONObject(), e, "openSysNotificationSetting")
        }
    }

    /**
     * 系统通知未开启时，打开通知设置页面
     */
    private fun openNotificationSettings(activity: Activity) {
        // The settings page opens only when app notifications are disabled; otherwise this method
        // does nothing.
        val isEnabled = NotificationUtil.isNotificationEnabled(activity)
        if (!isEnabled) {
            if (RomUtil.supportsSystemNotificationSettings()) {
                NotificationUtil.openNotificationSettings(activity)
            } else {
                NotificationSettingsLauncher.openNotificationSettings(activity)
            }
        }
    }

    /**
     * 发送错误结果
     */
    private fun sendErrorResult(
        webView: VerticalScrollWebView,
        callbackString: String,
        jsonObject: JSONObject,
        e: Exception? = null,
        operation: String = ""
    ) {
        // The error is logged only when both an exception and an operation name are given. Callers
        // that pass neither reply "-1" silently.
        if (e != null && operation.isNotEmpty()) {
            VLog.e(TAG, "$operation error", e)
        }
        // Any "result" already set on a shared object is overwritten here, so the page always sees
        // "-1" on this path.
        jsonObject.put("result", "-1")
        webView.callJs(callbackString, null, jsonObject.toString())
    }
}
