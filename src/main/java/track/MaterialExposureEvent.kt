/*
 * Builds a tracking event through the ExtraInfo contract, carrying only the material id, under a
 * constant key and a disabled flag.
 */
package track

import contracts.ExtraInfo
import java.util.HashMap

/** 素材曝光上报 */
class MaterialExposureEvent(var materialId: String?) : ExtraInfo {

    override fun getParams(): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        // A null id is sent as an empty string, so the map holds this one entry on every call.
        params["material_id"] = materialId ?: ""
        return params
    }

    override fun getKey(): String {
        return "030|005|02|113"
    }

    override fun isEnabled(): Boolean {
        return false
    }

    // 所有实例视为相等
    override fun equals(other: Any?): Boolean {
        // Equality ignores materialId, so events with different ids count as one in sets or map
        // keys.
        return other is MaterialExposureEvent
    }

    override fun hashCode(): Int {
        return MaterialExposureEvent::class.java.hashCode()
    }
}
