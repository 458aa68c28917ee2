/*
 * Null-safe string helpers for display text.
 */
package app.util5

import android.text.TextUtils

object TextHelper {
    fun nullToEmpty(text: String?): String {
        return text ?: ""
    }


    /**
     * Never returns null. Null or empty text, or a length below 1, gives "". Longer text keeps
     * length - 1 characters plus "…", so length 5 on "abcdefg" gives "abcd…".
     */
    fun truncateWithEllipsis(length: Int, text: String?): String? {
        var text = text
        text = if (TextUtils.isEmpty(text) || length < 1) {
            ""
        } else if (length < text!!.length) {
            // 超出长度时截断，末位用省略号代替
            text.substring(0, length - 1) + "…"
        } else {
            text
        }
        return text
    }
}
