package web.ui

import com.vivo.ic.VLog
import com.vivo.ic.webview.CallBack2
import com.vivo.ic.webview.CommonWebView

/**
 * JS 方法请求管理工具。
 */
object JsRequester {

    /**
     * 调用网页中的 JS 方法。
     *
     * @param webView 目标 WebView
     * @param method JS 方法名
     * @param data 传递给 JS 的数据
     */
    fun callJsMethod(webView: CommonWebView?, method: String?, data: String?) {
        // A null webView is a no-op.
        if (webView == null) return

        // Each call gets a fresh logger; results are only logged, never returned to the caller.
        webView.requestJs(method, JsCallbackLogger(), data)
    }

    /**
     * JS 回调日志处理器。
     */
    class JsCallbackLogger : CallBack2 {

        override fun onCallBack(action: String, data: String, json: String) {
            VLog.d("RequestJsMethodManage", "data--$action;$data;$json")
        }

        override fun onCallBack(action: String, data: String) {
            VLog.d("RequestJsMethodManage", "data--$action;$data")
        }
    }
}
