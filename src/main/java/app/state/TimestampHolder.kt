/*
 * Holds one process-wide Long timestamp; calling setTimestamp with no argument resets it to 0 and
 * returns the object.
 */
package app.state

object TimestampHolder {
    var timestamp: Long = 0L
        private set
    @JvmStatic
    fun setTimestamp(t: Long = 0L): TimestampHolder {
        timestamp = t
        return this
    }
}
