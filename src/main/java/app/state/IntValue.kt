/*
 * Holds one process-wide Int that only setValue can change; setValue returns the object for
 * chaining.
 */
package app.state

object IntValue {
    var value: Int = 0
        private set
    @JvmStatic
    fun setValue(v: Int): IntValue {
        value = v
        return this
    }
}
