package app.net

import okhttp3.e_2

/**
 * 类 CallHandle 功能：取消网络请求
 */
class CallHandle(call: e_2?) {
    /**
     * A null call makes cancel a no-op.
     */
    private val mCall: e_2? = call
    fun cancel() {
        mCall?.cancel()
    }
}
