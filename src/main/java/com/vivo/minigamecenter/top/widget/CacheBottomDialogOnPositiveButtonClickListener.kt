/*
 * Singleton function object taking a View, returning Unit, performing no action or state change.
 */
package com.vivo.minigamecenter.top.widget

import android.view.View

object CacheBottomDialogOnPositiveButtonClickListener : (View) -> Unit {
    override fun invoke(it: View) {}
}
