package exposure

import contracts.ExtraInfo

/**
 * Exposure of the mine page's "everybody loves" games: the key of the list's game click
 * (010|011|01|113) as an exposure (02), as the mine page's other exposures pair with their clicks.
 */
class ExposureInfo : ExtraInfo {
    override fun getParams(): HashMap<String, String>? = null

    override fun getKey(): String = "010|011|02|113"

    override fun isEnabled(): Boolean = true

    override fun equals(other: Any?): Boolean = other is ExposureInfo

    override fun hashCode(): Int = ExposureInfo::class.java.hashCode()
}
