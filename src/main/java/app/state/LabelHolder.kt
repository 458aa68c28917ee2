/*
 * Holds one process-wide nullable label that only setLabel can change; setLabel returns the object
 * for chaining.
 */
package app.state

object LabelHolder {
    var label: String? = null
        private set
    @JvmStatic
    fun setLabel(l: String?): LabelHolder {
        label = l
        return this
    }
}
