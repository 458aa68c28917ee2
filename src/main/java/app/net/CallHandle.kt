/*
 * Cancels the held OkHttp call if one was given; null is ignored.
 */
package app.net

import okhttp3.Call

/**
 * 类 CallHandle 功能：取消网络请求
 */
class CallHandle(call: Call?) {
    private val mCall: Call? = call
    fun cancel() {
        mCall?.cancel()
    }
}
