package exposure

import contracts.ExtraInfo

/**
 * Exposure of the mine page's "everybody loves" games. Its event id is not in the tree, so, like the
 * other reporters whose ids are unknown (README), it reports nothing.
 */
class ExposureInfo : ExtraInfo {
    override fun getParams(): HashMap<String, String>? = null

    override fun getKey(): String = ""

    override fun isEnabled(): Boolean = false

    override fun equals(other: Any?): Boolean = other is ExposureInfo

    override fun hashCode(): Int = ExposureInfo::class.java.hashCode()
}
