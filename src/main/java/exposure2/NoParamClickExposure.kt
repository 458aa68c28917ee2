/*
 * Describes an always-enabled click exposure with a fixed key and no parameters; all instances are
 * equal and share one hash.
 */
package exposure2

import contracts.ExtraInfo

class NoParamClickExposure : ExtraInfo {
    companion object {
        private const val KEY = "010|007|02|113"
    }

    override fun getParams(): HashMap<String, String>?
         = null

    override fun getKey(): String
         = KEY

    override fun isEnabled(): Boolean
         = true

    // Every instance counts as the same exposure.
    override fun equals(other: Any?): Boolean {
        return other is NoParamClickExposure
    }

    /**
     * The class hash matches the type-only equals.
     */
    override fun hashCode(): Int {
        return NoParamClickExposure::class.java.hashCode()
    }
}
