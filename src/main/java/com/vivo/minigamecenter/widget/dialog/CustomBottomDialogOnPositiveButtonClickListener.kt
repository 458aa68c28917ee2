/*
 * Positive-button callback that takes a view and does nothing when invoked.
 */
package com.vivo.minigamecenter.widget.dialog

import android.view.View

object CustomBottomDialogOnPositiveButtonClickListener : (View) -> Unit {
    override fun invoke(view: View) {}
}
