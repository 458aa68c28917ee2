/*
 * Lazily holds one VerifyDialogFragment and shows it through the fragment manager of the activity
 * passed to setActivity. showVerifyDialog loads the callback, URL and params into the dialog and
 * its bridge, then shows it under the tag "PrivoLix" unless the activity is not alive, the dialog
 * is already added, or a fragment with that tag exists.
 */
package app.privolix

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.gamestart.R
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.ic.VLog

class PrivoLixController {

    companion object {
        private const val TAG = "PrivoLix"
    }

    /**
     * The dialog is built on first access and reused by later calls, so the callback and bridge
     * values stay until the next showVerifyDialog overwrites them.
     */
    private val dialogLazy = lazy { createDialog() }
    private var activity: Activity? = null

    fun onDestroy() {
        dismissDialog()
    }

    fun dismissDialog() {
        // Reading value creates the dialog if it was never built; a dialog that was never shown is
        // not visible, so nothing is dismissed.
        if (dialogLazy.value.isVisible) {
            dialogLazy.value.dismissAllowingStateLoss()
        }
    }

    fun getDialog(): VerifyDialogFragment = dialogLazy.value

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun showVerifyDialog(
        sdkUrl: String, sdkParams: String,
        cb: VerifyCallback
    ) {
        dialogLazy.value.setCallback(cb)
        dialogLazy.value.bridge.setSdkUrl(sdkUrl)
        dialogLazy.value.bridge.setSdkParams(sdkParams)
        dialogLazy.value.setStyle(
            DialogFragment.STYLE_NORMAL, R.style.mini_common_risk_verify_dialog
        )
        // Callback, bridge values and style are applied before these checks, so they are set even
        // when no dialog is shown.
        if (!ActivityUtils.isActivityAlive(activity)) return
        if (dialogLazy.value.isAdded) return
        val fragActivity = activity as? FragmentActivity
        val fm = fragActivity?.supportFragmentManager ?: return

        // 已有同 Tag 的 Fragment 时只将其移除，本次不展示
        val existing = fm.findFragmentByTag("PrivoLix")
        if (existing != null) {
            try {
                fm.beginTransaction().remove(existing).commit()
            } catch (e: Exception) {
                VLog.e(TAG, "e=" + e)
            }
        } else {
            try {
                dialogLazy.value.show(fm, "PrivoLix")
            } catch (e: Exception) {
                VLog.e(TAG, "e=" + e)
            }
        }
    }

    private fun createDialog(): VerifyDialogFragment {
        return VerifyDialogFragment()
    }
}
