package login

/**
 * Result of a login started through AccountManager2 or LoginService. They report onSuccess and
 * onFailure; the other forms that callers implement are reached from those by default.
 */
interface LoginCallback {
    fun onSuccess() = onLoginSuccess()

    fun onFailure(reason: String?) = onLoginFailed(reason)

    fun onLoginSuccess() = onSucceed()

    fun onSucceed() = onLoginSuccess(account2.LoginState.getToken().orEmpty())

    fun onLoginSuccess(token: String) {}

    fun onLoginFailed(reason: String?) = onFailed(reason.orEmpty())

    fun onFailed(errMsg: String) = onLoginCancel()

    fun onLoginCancel() {}
}
