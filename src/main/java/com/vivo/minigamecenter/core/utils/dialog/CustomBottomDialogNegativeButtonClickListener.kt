package com.vivo.minigamecenter.core.utils.dialog

import android.view.View

/**
 * CustomBottomDialog negative button click listener, listener for [CustomBottomDialog]
 * */
object CustomBottomDialogNegativeButtonClickListener : ((View) -> Unit) {
    /**
     * Does nothing when invoked, so the click has no side effect.
     */
    override fun invoke(view: View) {
    }
}
