package exposure2

import contracts.ExtraInfo

class NoParamHideExposure : ExtraInfo {
    companion object {
        private const val KEY = "010|009|02|113"
    }

    override val params: HashMap<String, String>?
        get() = null

    override val key: String
        get() = KEY

    /**
     * Disabled, unlike the other exposures here.
     */
    override val isEnabled: Boolean
        get() = false

    /**
     * Any instance equals any other, since the class holds no state.
     */
    override fun equals(other: Any?): Boolean {
        return other is NoParamHideExposure
    }

    override fun hashCode(): Int {
        return NoParamHideExposure::class.java.hashCode()
    }
}
