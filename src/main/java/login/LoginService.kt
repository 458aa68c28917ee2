/*
 * Contract for login operations, so callers can use different implementations such as the
 * logging-only EmptyLoginService.
 */
package login

import android.content.Context

interface LoginService {
    fun setLoginInBack(back: Boolean)

    fun setLoginResult(result: LoginCallback?)

    fun loginOut()

    fun loginIn(context: Context)

    fun exchangeUserInfo(token: String?, openid: String?, authtoken: String?)
}
