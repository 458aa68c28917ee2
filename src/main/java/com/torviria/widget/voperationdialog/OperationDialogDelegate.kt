/*
 * Declares the delegate contract for operation dialogs, whose Defaults object supplies no-op
 * fallbacks: close-button setup does nothing and no content view is created.
 */
package com.torviria.widget.voperationdialog

import android.view.View
import android.widget.ImageButton

interface OperationDialogDelegate {

    fun getContentDescription(): String

    object Defaults {

        fun initCloseButton(delegate: OperationDialogDelegate, button: ImageButton) {}

        fun createContentView(delegate: OperationDialogDelegate): View? = null

    }

}
