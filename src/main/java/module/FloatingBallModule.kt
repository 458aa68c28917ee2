/*
 * Describes a module for the ExtraInfo contract: a key picked by whether the id is "-1", and
 * parameters built from id, position and a shared flag.
 */
package module

import android.text.TextUtils
import contracts.ExtraInfo

class FloatingBallModule(
    val moduleId: String,
    private val modulePos: String
) : ExtraInfo {

    companion object {
        /**
         * Shared by all instances and read on each getParams call, so the flag reflects its value
         * at that call.
         */
        var isFromFloatingball = false
    }

    override fun getKey(): String =
        if (moduleId == "-1") {
            "012|002|02|113"
        } else {
            "012|003|02|113"
        }

    override fun isEnabled(): Boolean = false

    override fun getParams(): HashMap<String, String> =
        HashMap<String, String>().apply {
            put("module_id", moduleId)
            put("m_position", modulePos)
            put("is_from_floatingball", if (isFromFloatingball) "1" else "0")
        }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is FloatingBallModule) {
            return false
        }
        // Distinct instances with an empty id or position are never equal, even with identical
        // values.
        return !TextUtils.isEmpty(other.moduleId) &&
                !TextUtils.isEmpty(other.modulePos) &&
                other.moduleId == moduleId &&
                other.modulePos == modulePos
    }

    override fun hashCode(): Int {
        // Sums hashes of non-empty fields only, so equal modules hash alike.
        var result = 0
        if (!TextUtils.isEmpty(moduleId)) {
            result += moduleId.hashCode()
        }
        if (!TextUtils.isEmpty(modulePos)) {
            result += modulePos.hashCode()
        }
        return result
    }
}
