/*
 * Masks account identifiers for display. maskAccount tests the input as a phone number, then an
 * email, then a string with CJK ideographs, and passes it to the matching masker. Anything else,
 * including an empty input, becomes an empty string. Each masker keeps some outer characters and
 * puts asterisks in place of a middle span.
 */
package app.util5

import android.text.TextUtils
import java.util.regex.Pattern

object AccountMasker {

    fun isEmail(account: String): Boolean {
        return account.contains("@")
    }

    fun hasChinese(account: String): Boolean {
        // Matches any character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
        return Pattern.compile("[\u4E00-\u9FA5]").matcher(account).find()
    }

    fun isPhoneNumber(account: String): Boolean {
        // Digit-only strings of one to three characters fail this test, so maskAccount returns an
        // empty string for them.
        return TextUtils.isDigitsOnly(account) && account.length > 3
    }

    fun maskAccount(account: String): String {
        if (TextUtils.isEmpty(account)) return ""
        return when {
            isPhoneNumber(account) -> maskPhone(account)
            isEmail(account) -> maskEmail(account)
            hasChinese(account) -> maskName(account)
            else -> ""
        }
    }

    /**
     * Expects an '@'; maskAccount only reaches this after isEmail has passed.
     */
    fun maskEmail(account: String): String {
        var result = account
        val username = result.substring(0, result.indexOf("@"))
        if (username.length > 2) {
            result = if (username.length > 5) {
                var masked = username.substring(0, 3)
                (0 until username.length - 3).forEach { masked += "*" }
                masked + result.substring(result.indexOf("@"), result.length)
            } else {
                "**" + username.substring(2, username.length) + result.substring(result.indexOf("@"), result.length)
            }
        }
        return result
    }

    fun maskName(name: String): String {
        return if (!name.contains(".")) {
            // Up to three characters lose the first one, and up to six lose the first two. Longer
            // names hide positions 2 to 5, so abcdefgh becomes ab****gh.
            when {
                name.length <= 3 -> "*" + name.substring(1, name.length)
                name.length <= 6 -> "**" + name.substring(2, name.length)
                else -> name.substring(0, 2) + "****" + name.substring(6, name.length)
            }
        } else {
            var result = ""
            // Each dot-separated segment is masked on its own; the trailing dot after the last one
            // is cut off.
            name.split(".").forEach { segment ->
                result += maskName(segment) + "."
            }
            result.substring(0, result.length - 1)
        }
    }

    fun maskPhone(phone: String): String {
        // Under ten digits, three middle digits become ***, so 12345678 becomes 12***678. From ten
        // up, four digits are hidden, so 13812345678 becomes 138****5678.
        return when {
            phone.length < 10 -> {
                if (phone.length % 2 == 0) {
                    phone.substring(0, phone.length / 2 - 2) + "***" + phone.substring(phone.length / 2 + 1, phone.length)
                } else {
                    phone.substring(0, (phone.length - 1) / 2 - 1) + "***" + phone.substring((phone.length - 1) / 2 + 2, phone.length)
                }
            }
            phone.length % 2 == 0 -> {
                phone.substring(0, phone.length / 2 - 2) + "****" + phone.substring(phone.length / 2 + 2, phone.length)
            }
            else -> {
                phone.substring(0, (phone.length - 1) / 2 - 2) + "****" + phone.substring((phone.length - 1) / 2 + 2, phone.length)
            }
        }
    }
}
