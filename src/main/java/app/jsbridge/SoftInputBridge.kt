/*
 * Registers a softInputState handler that tells the page whether the input method is open, reading
 * the state from the supplied callback on each call.
 */
package app.jsbridge

import callback.ActionCallback
import com.vivo.ic.VLog
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import org.json.JSONObject

object SoftInputBridge {
    fun registerSoftInputState(mWebView: VerticalScrollWebView?, isInputMethodOpen: ActionCallback<Boolean?>?) {
        if (mWebView != null) {
            mWebView.addJavaHandler("softInputState") { data, callback ->
                try {
                    VLog.d("SoftInputHandler", "softInputState, data=$data, $callback")
                    val softInputState = isInputMethodOpen?.invoke()
                    val resultJson = JSONObject().apply {
                        // 0 means open; false, null or a missing callback all give 1.
                        put("softInputState", if (softInputState == true) 0 else 1)
                    }.toString()
                    mWebView.callJs(callback, null, resultJson)
                } catch (e: Exception) {
                    // On an exception only the stack trace is printed, and the page gets no reply.
                    e.printStackTrace()
                }
            }
        }
    }
}
