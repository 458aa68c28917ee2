/*
 * Shows and dismisses a risk-verification dialog backed by one lazily created PrivoLixDialog per
 * VerifyAction. setActivity must supply a valid FragmentActivity before showVerifyDialog, or the
 * dialog is configured but never shown. The callback, SDK URL and parameters are written into the
 * dialog on every call, even when it is not shown.
 */
package com.vivo.minigamecenter.common.verify

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.vivo.minigamecenter.util.ActivityUtils
import res.R
import com.vivo.ic.VLog

class VerifyAction {

    companion object {}

    private var activity: Activity? = null

    private val mVerifyDialog: PrivoLixDialog by lazy {
        PrivoLixDialog()
    }

    fun getVerifyDialog(): PrivoLixDialog {
        return mVerifyDialog
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun showVerifyDialog(sdkUrl: String, sdkParams: String, cb: VerifyCallback) {
        getVerifyDialog().setVerifyCallback(cb)
        getVerifyDialog().getVerifyInfo().setSdkUrl(sdkUrl)
        getVerifyDialog().getVerifyInfo().setSdkParams(sdkParams)
        getVerifyDialog().setStyle(DialogFragment.STYLE_NORMAL, R.style.mini_common_risk_verify_dialog)
        if (ActivityUtils.isActivityValid(activity)) {
            // Returning here keeps an already attached dialog from being added a second time.
            if (getVerifyDialog().isAdded) {
                return
            }
            // An Activity that is not a FragmentActivity yields a null manager, so nothing is
            // shown.
            val fm = activity as? FragmentActivity
            var fragment: Fragment? = null
            val manager: FragmentManager? = fm?.supportFragmentManager
            if (manager != null) {
                fragment = manager.findFragmentByTag("PrivoLix")
                if (fragment != null) {
                    try {
                        manager.l().u(fragment).i()
                    } catch (e: Exception) {
                        VLog.e("PrivoLix", "e=$e")
                    }
                }
                try {
                    // The dialog is shown only when no fragment tagged "PrivoLix" was found; a
                    // failure from show is logged, not thrown.
                    if (fragment == null) {
                        getVerifyDialog().show(manager, "PrivoLix")
                    }
                } catch (e: Exception) {
                    VLog.e("PrivoLix", "e=$e")
                }
            }
        }
    }

    fun dismiss() {
        dismissVerifyDialog()
    }

    fun dismissVerifyDialog() {
        if (getVerifyDialog()?.isVisible()!!) {
            getVerifyDialog()?.dismissAllowingStateLoss()
        }
    }
}
