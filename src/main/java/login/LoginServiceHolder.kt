/*
 * Holds the process-wide LoginService and falls back to EmptyLoginService when none has been
 * assigned.
 */
package login

object LoginServiceHolder {

    @JvmField
    var service: LoginService? = null

    fun getService(): LoginService {
        if (service == null) {
            service = EmptyLoginService()
        }
        return service!!
    }
}
