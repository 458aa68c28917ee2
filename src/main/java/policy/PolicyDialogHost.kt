package policy

/** A screen that shows the privacy-policy dialog and takes its answers (MainActivity). */
interface PolicyDialogHost {
    fun showPolicyDialog(title: String, step: Int)

    fun onPolicyAgreed(from: Int)

    fun onPolicyRejected()

    fun onPolicyDialogBack()
}
