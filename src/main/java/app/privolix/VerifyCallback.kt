package app.privolix

/** Risk-verification callback contract
 *  for success/failure feedback from the H5 web dialog.
 */
interface VerifyCallback {
    fun onVerifyFail(err: String)
    /**
     * VerifyDialogFragment sets its verified flag only after forwarding this call.
     */
    fun onVerifySuccess(ticket: String, constId: String)
    fun onLoadFail(err: String)
    /** @param verified true if verification succeeded before the dialog was dismissed */
    fun onDismiss2(verified: Boolean) {
    }
}
