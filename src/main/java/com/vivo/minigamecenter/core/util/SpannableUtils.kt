/*
 * Builds text that ends in an inline icon by appending a no-break space and covering that
 * character with a CenteredImageSpan.
 */
package com.vivo.minigamecenter.core.util

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString

object SpannableUtils {
    /**
     * 在文本末尾拼接一个 Drawable（以不换行空格作为占位字符）。
     */
    fun buildIconSpannable(text: String?, drawable: Drawable?): SpannableString {
        val safeText = text ?: return SpannableString("")
        val d = drawable ?: return SpannableString(safeText)
        val wrapped = SpannableString(safeText + "\u00A0")
        // The span is sized to the drawable's intrinsic size. For "abc" the span covers index 3 to
        // 4, the added space. Null text gives an empty string, and a null drawable gives the plain
        // text.
        d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
        val span = CenteredImageSpan(d)
        wrapped.setSpan(span, safeText.length, wrapped.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return wrapped
    }
}
