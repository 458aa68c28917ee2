package login

/** Result of a login started through AccountManager2 or LoginService. */
interface LoginCallback {
    fun onSuccess()

    fun onFailure(reason: String?)
}
