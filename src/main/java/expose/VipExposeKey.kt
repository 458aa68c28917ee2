/*
 * Carries content and VIP level strings as exposure parameters under a fixed key, always enabled,
 * with equality and hashing on both fields.
 */
package expose

import contracts.ExtraInfo

/**
 * VIP曝光键
 */
class VipExposeKey(
    var bContent: String?,
    var vipLevel: String?,
) : ExtraInfo {

    override fun getParams(): HashMap<String, String>? {
        val map = HashMap<String, String?>()
        map["b_content"] = bContent
        map["vip_level"] = vipLevel
        @Suppress("UNCHECKED_CAST") return map as HashMap<String, String>
    }

    override fun getKey() =
            "026|040|02|113"

    override fun isEnabled() = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class before the cast below, so comparing against any
        // other key type returns false instead of throwing.
        if (javaClass != other?.javaClass) return false

        other as VipExposeKey

        if (bContent != other.bContent) return false
        if (vipLevel != other.vipLevel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bContent?.hashCode() ?: 0
        result = 31 * result + (vipLevel?.hashCode() ?: 0)
        return result
    }
}
