/*
 * Keeps per-package never-show flags for the feedback dialog in one MMKV instance, which both
 * methods open by the same ID. Once a package is set, the dialog stays suppressed.
 */
package app.util4

import com.tencent.mmkv.MMKV

object FeedbackDialogPrefs {

    fun shouldShowFeedbackDialog(pkgName: String): Boolean {
        val feedbackPkgNeverShow = MMKV.mmkvWithID("APF_SDK_FEED_BACK_DIALOG_NEVER_SHOW")
        // A missing MMKV instance also suppresses the dialog; an unknown package defaults to
        // showing.
        return feedbackPkgNeverShow != null && !feedbackPkgNeverShow.decodeBool(pkgName, false)
    }

    fun setFeedbackDialogNeverShow(pkgName: String) {
        val feedbackPkgNeverShow = MMKV.mmkvWithID("APF_SDK_FEED_BACK_DIALOG_NEVER_SHOW")
        feedbackPkgNeverShow?.encode(pkgName, true)
    }
}
