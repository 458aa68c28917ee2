/*
 * Connects the real-name web page to the app's task progress. setupWebViewCallback registers an
 * "updateRealNameState" handler on the WebView, and when the page calls it the JSON payload goes
 * to handleRealNameUpdate. For a logged-in user, that method records a completion count under the
 * user's open id and refreshes the real-name task.
 */
package com.vivo.minigamecenter.page.realname

import account2.LoginState
import predownload.JsonUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.task.TaskManager
import com.vivo.minigamecenter.page.webview.CommonWebViewActivity
import org.json.JSONObject

class RealNameActivity : CommonWebViewActivity() {

    companion object{

        fun handleRealNameUpdate(json: String?, callbackId: String?) {
            try {
                val jsonJSONObject = JSONObject(json)
                val jsonFrom = JsonUtils.getString("from", jsonJSONObject)
                // Only a "from" field equal to the string "1" counts; any other value, or a
                // missing field, leaves task progress untouched.
                if ("1" == jsonFrom){
                    if (LoginState.isLoggedIn()){
                        val openId = LoginState.getOpenId()
                        // With no open id the count is not recorded, but updateRealNameTask still
                        // runs.
                        if (openId != null) {
                            TaskManager.getUserCompleteTimes().put(openId,1)
                        }
                        TaskManager.updateRealNameTask()
                    }
                }
            }catch (e: Exception){
                // A null or malformed payload makes the JSONObject constructor throw. The error is
                // printed and the message is dropped.
                e.printStackTrace()
            }

        }

    }

    override fun getNavigationIconRes(): Int? {
        return R.drawable.mini_widgets_title_close
    }
    override fun getCustomTitle(): String {
        return getString(R.string.mini_mine_real_name)
    }

    override fun setupWebViewCallback() {
        // The base setup runs first so the WebView it prepares exists before this handler is
        // attached.
        super.setupWebViewCallback()
        webView?.apply {
            addJavaHandler("updateRealNameState") { json, callbackId ->
                handleRealNameUpdate(json, callbackId)
            }
        }
    }
}
