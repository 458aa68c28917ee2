/*
 * LoginService that does no login work: every method only writes an error-level log naming itself,
 * so calls made before a real service is installed show up in the logs.
 */
package login

import android.content.Context
import com.vivo.ic.VLog

class EmptyLoginService : LoginService {

    override fun setLoginInBack(back: Boolean) {
        VLog.e(TAG, TAG + ".setLoginInBack()")
    }

    override fun setLoginResult(result: LoginCallback?) {
        VLog.e(TAG, TAG + ".setLoginResult()")
    }

    override fun loginOut() {
        VLog.e(TAG, TAG + ".loginOut()")
    }

    override fun loginIn(context: Context) {
        VLog.e(TAG, TAG + ".loginIn()")
    }

    override fun exchangeUserInfo(token: String?,
        openid: String?,
        authtoken: String?) {
        VLog.e(TAG, TAG + ".exchangeUserInfo()")
    }

    companion object {
        const val TAG = "EmptyLoginServiceImpl"
    }
}
