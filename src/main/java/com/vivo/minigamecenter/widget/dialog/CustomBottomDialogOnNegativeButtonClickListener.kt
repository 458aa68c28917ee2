/*
 * Negative-button callback that takes a view and ignores it when invoked.
 */
package com.vivo.minigamecenter.widget.dialog

import android.view.View

/**
 * 默认空实现
 */
object CustomBottomDialogOnNegativeButtonClickListener : (View) -> Unit {
    override fun invoke(view: View) {}
}
