/*
 * Describes an always-enabled exposure with a fixed key and no parameters; all instances are equal
 * and share one hash.
 */
package exposure2

import contracts.ExtraInfo

class NoParamExposure : ExtraInfo {
    companion object {
        private val KEY: String = "010|015|02|113"
    }

    override fun getParams(): HashMap<String, String>?
         = null

    override fun getKey(): String
         = KEY

    override fun isEnabled(): Boolean
         = true

    // Every instance counts as the same exposure.
    override fun equals(other: Any?): Boolean {
        return other is NoParamExposure
    }

    /**
     * Every instance gets one hash, as equals checks only the type.
     */
    override fun hashCode(): Int {
        return NoParamExposure::class.java.hashCode()
    }
}
