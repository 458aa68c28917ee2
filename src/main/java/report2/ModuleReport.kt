package report2

import android.text.TextUtils
import contracts.ExtraInfo
import java.util.HashMap

class ModuleReport(var moduleId:String,var recOpen:String?) : ExtraInfo {

    @Suppress("UNCHECKED_CAST")
    override fun getParams(): HashMap<String, String> {
        val params = HashMap<String, String?>()
        params["module_id"] = moduleId
        params["rec_open"] = recOpen
        return params as HashMap<String, String>
    }

    override fun getKey(): String = "029|001|02|113"

    override fun isEnabled(): Boolean = false

    /**
     * Apart from this instance itself, equal only when the other instance has a non-empty moduleId
     * and recOpen that both match this one.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ModuleReport) return false
        if (TextUtils.isEmpty(other.moduleId)) {
            return false
        }
        if (TextUtils.isEmpty(other.recOpen)) {
            return false
        }
        return other.moduleId == moduleId && other.recOpen == recOpen
    }

    /**
     * Hashcode fit with [equals]
     */
    override fun hashCode(): Int {
        // Empty fields add nothing, so two equal instances, whose fields match and are non-empty,
        // give the same sum.
        var hashCode = 0
        if (!TextUtils.isEmpty(moduleId)) {
            hashCode += moduleId.hashCode()
        }
        if (!TextUtils.isEmpty(recOpen)) {
            hashCode += recOpen.hashCode()
        }
        return hashCode
    }
}
