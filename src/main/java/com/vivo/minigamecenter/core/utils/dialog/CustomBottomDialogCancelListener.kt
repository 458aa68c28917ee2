package com.vivo.minigamecenter.core.utils.dialog

import android.view.View

/**
 * CustomBottomDialog cancel listener, listener for [CustomBottomDialog]
 * */
object CustomBottomDialogCancelListener : ((View) -> Unit) {
    /**
     * Does nothing when invoked, so the cancel has no side effect.
     */
    override fun invoke(view: View) {
    }
}
