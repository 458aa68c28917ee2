/*
 * Carries an activity id string and package name as exposure parameters under a fixed key, always
 * enabled, with equality and hashing over both fields.
 */
package expose

import contracts.ExtraInfo

/**
 * 礼包曝光键
 */
class GiftPackExposeKey(
    var actiIdArray: String?,
    var packageName: String?
) : ExtraInfo {

    override fun getParams(): HashMap<String, String>? {
        val map = HashMap<String, String?>()
        map["acti_id_array"] = actiIdArray
        map["package"] = packageName
        @Suppress("UNCHECKED_CAST") return map as HashMap<String, String>
    }

    override fun getKey() = "026|044|02|113"

    override fun isEnabled() = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GiftPackExposeKey

        if (actiIdArray != other.actiIdArray) return false
        if (packageName != other.packageName) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines field hashes as 31*h(actiIdArray)+h(packageName), using 0 for null, so two null
        // fields give 0 and equal objects hash alike.
        var result = actiIdArray?.hashCode() ?: 0
        result = 31 * result + (packageName?.hashCode() ?: 0)
        return result
    }
}
