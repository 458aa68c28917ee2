/*
 * Holds an enabled flag and four strings in process memory, starting as false and empty; nothing
 * here persists them, so they reset when the process restarts.
 */
package app.util5

object SessionState {
    private var enabled = false
    private var text1 = ""
    private var text2 = ""
    private var text3 = ""
    private var text4 = ""

    fun getEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun getText1(): String {
        return text1
    }

    fun setText1(value: String) {
        text1 = value
    }

    fun getText2(): String {
        return text2
    }

    fun setText2(value: String) {
        text2 = value
    }

    fun getText3(): String {
        return text3
    }

    fun setText3(value: String) {
        text3 = value
    }

    fun getText4(): String {
        return text4
    }

    fun setText4(value: String) {
        text4 = value
    }
}
