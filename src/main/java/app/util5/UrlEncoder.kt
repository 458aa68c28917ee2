/*
 * Percent-encodes text as UTF-8 form data with URLEncoder; if encoding throws, it prints the trace
 * and returns an empty string.
 */
package app.util5

import java.net.URLEncoder

object UrlEncoder {
    fun encode(source: String): String? {
        var encodeString: String? = ""
        try {
            encodeString = URLEncoder.encode(source, "UTF-8")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return encodeString
    }
}
