/*
 * Carries an integral id and name as exposure parameters under a fixed key, always enabled,
 * comparing and hashing instances by those two fields.
 */
package expose

import contracts.ExtraInfo

/**
 * 任务列表曝光键
 */
class TaskListExposeKey(
    var integralId: String?,
    var integralName: String?
) : ExtraInfo {

    override fun getParams(): HashMap<String, String>? {
        val map = HashMap<String, String?>()
        map["integral_id"] = integralId
        map["integral_name"] = integralName
        @Suppress("UNCHECKED_CAST") return map as HashMap<String, String>
    }

    override fun getKey() = "026|033|02|113"

    override fun isEnabled() = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TaskListExposeKey

        if (integralId != other.integralId) return false
        if (integralName != other.integralName) return false

        return true
    }

    override fun hashCode(): Int {
        // The same fields as equals feed the hash, 31*h(integralId)+h(integralName) with 0 for
        // null, so equal keys land in the same hash bucket.
        var result = integralId?.hashCode() ?: 0
        result = 31 * result + (integralName?.hashCode() ?: 0)
        return result
    }
}
