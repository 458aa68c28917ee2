/*
 * Each extension casts the view's layout params to margin params, which throws when the params
 * have no margins. It sets the field in place without reassigning layoutParams or requesting a
 * layout.
 */
package com.vivo.minigamecenter.core.util

import android.view.View
import android.view.ViewGroup

fun View.setMarginStart(margin: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).marginStart = margin
}

fun View.setMarginEnd(margin: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).marginEnd = margin
}

fun View.setMarginTop(margin: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).topMargin = margin
}
