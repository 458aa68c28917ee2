/*
 * Handles the H5 bridge call askForControlStatusBar by switching the hosting activity's status bar
 * between a dark and a normal style. Each call then answers the given callbackId: a result object
 * on success, or an empty string otherwise.
 */
package app.jsbridge

import app.util5.WebCommonHelper
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import org.json.JSONObject
import com.vivo.ic.VLog

/**
 * 状态栏控制处理器
 * 负责处理 H5 页面控制状态栏样式的请求
 */
object StatusBarHandler {

    /**
     * 注册状态栏控制处理器
     */
    fun registerAskForControlStatusBar(view: VerticalScrollWebView?) {
        view?.let { webView ->
            webView.addJavaHandler("askForControlStatusBar") { data, callbackId ->
                handleAskForControlStatusBar(webView, data, callbackId)
            }
        }
    }

    private fun handleAskForControlStatusBar(
        view: VerticalScrollWebView,
        data: String,
        callbackId: String
    ) {
        VLog.d("StatusBarHandler", "askForControlStatusBar")
        // This is set only after the success reply, so the finally block can tell whether the page
        // still needs an answer.
        var callbackSent = false
        try {
            // A missing activity returns early, but the finally block still runs and sends the
            // empty reply.
            val activity = view.activity ?: return
            val dataMap = JSONObject(data)
            // A missing isBlack counts as false. For example, {"isBlack":true} picks the dark
            // style, while {} picks the normal one.
            if (dataMap.optBoolean("isBlack", false)) {
                // 使用深色状态栏
                WebCommonHelper.applyStatusBar(activity, true, true)
            } else {
                // 使用普通状态栏
                WebCommonHelper.applyStatusBar(activity, false, true)
            }
            val result = JSONObject().apply {
                put("res", "ok")
            }
            view.callJs(callbackId, null, result.toString())
            callbackSent = true
        } catch (e: Exception) {
            VLog.e("StatusBarHandler", "askForControlStatusBar", e)
        } finally {
            // 确保回调总是被调用
            if (!callbackSent) {
                // This runs after a missing activity, malformed JSON or any caught exception.
                view.callJs(callbackId, null, "")
            }
        }
    }
}
