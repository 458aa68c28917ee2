/*
 * Exposure event under a fixed key with no params that reports itself as disabled. It is equal to
 * any other instance of this class and shares the class hash.
 */
package exposure2

import contracts.ExtraInfo

class NoParamHideExposure : ExtraInfo {
    companion object {
        private const val KEY = "010|009|02|113"
    }

    override fun getParams(): HashMap<String, String>?
         = null

    override fun getKey(): String
         = KEY

    override fun isEnabled(): Boolean
         = false

    override fun equals(other: Any?): Boolean {
        return other is NoParamHideExposure
    }

    override fun hashCode(): Int {
        return NoParamHideExposure::class.java.hashCode()
    }
}
