/*
 * Shows an operation dialog only while the activity is neither finishing nor destroyed, and logs
 * any exception thrown by show. The same dialog is returned in every case.
 */
package com.torviria.widget.voperationdialog

import android.app.Activity
import com.torviria.core.utils.VLogUtils

class VOperationDialogManager {

    companion object {

        fun showDialog(activity: Activity, dialog: VOperationDialog): VOperationDialog {
            try {
                if (activity.isFinishing || activity.isDestroyed) return dialog
                dialog.show()
            } catch (e: Exception) {
                VLogUtils.d("VOperationDialogManager", "showDialogWithoutFragment error $e")
            }
            return dialog
        }
    }
}
