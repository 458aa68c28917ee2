/*
 * Contract to transform a raw response string, then parse it into T.
 */
package minigame.net

interface ResponseParser<T> {
    fun encode(responseString: String?): String?
    fun parse(responseString: String?): T?
}
