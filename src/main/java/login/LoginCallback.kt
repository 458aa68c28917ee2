package login

/**
 * Result of a login started through AccountManager2 or LoginService. They report onSuccess and
 * onFailure; each other form that callers implement is reached from those by default.
 */
interface LoginCallback {
    fun onSuccess() = onLoginSuccess()

    fun onLoginSuccess() = onSucceed()

    fun onSucceed() = onLoginSucceed()

    fun onLoginSucceed() = onLoginSucceeded()

    fun onLoginSucceeded() = onLoginSuccess(account2.LoginState.getToken().orEmpty())

    fun onLoginSuccess(token: String) {}

    fun onFailure(reason: String?) = onLoginFailed(reason)

    fun onLoginFailed(reason: String?) = onFailed(reason.orEmpty())

    fun onFailed(errMsg: String) = onError(errMsg)

    fun onError(err: String) = onFail(err)

    fun onFail(msg: String) = onLoginCancel()

    fun onLoginCancel() {}

    fun onTokenReceived(accountToken: String?) {}
}
