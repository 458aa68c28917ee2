/*
 * Cancel callback that takes a view and does nothing when invoked.
 */
package com.vivo.minigamecenter.widget.dialog

import android.view.View

object CustomBottomDialogOnCancelListener : (View) -> Unit {
    override fun invoke(view: View) {}
}
