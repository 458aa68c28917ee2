package com.vivo.minigamecenter.core.utils.dialog

import android.view.View

/**
 * CustomBottomDialog positive button click listener, listener for [CustomBottomDialog]
 * */
object CustomBottomDialogPositiveButtonClickListener : ((View) -> Unit) {
    /**
     * Does nothing when invoked, so the click has no side effect.
     */
    override fun invoke(view: View) {
    }
}
