/*
 * Describes one module's exposure to the ExtraInfo contract: a fixed key, a disabled flag and a
 * params map built from moduleId and recOpen. equals and hashCode both depend on these two
 * strings, so that instances with the same values compare equal and hash alike.
 */
package app.exposure3

import android.text.TextUtils
import contracts.ExtraInfo

class ModuleRecExposure(
        /**
         * Module id
         */
        var moduleId: String,
        var recOpen: String?
) : ExtraInfo {

    override fun getKey(): String {
        return "003|001|02|113"
    }

    /**
     * Always false, so this exposure always reports itself as disabled.
     */
    override fun isEnabled(): Boolean {
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun getParams(): HashMap<String, String> {
        // The map is typed with nullable values because recOpen may be null. The unchecked cast on
        // return changes only the static type, and the map itself is returned unchanged.
        val params = HashMap<String, String?>()
        params["module_id"] = this.moduleId
        params["rec_open"] = this.recOpen
        return params as HashMap<String, String>
    }

    override fun equals(o: Any?): Boolean {
        // Apart from this instance itself, only arguments with a non-empty moduleId and recOpen can
        // match. Any other argument with either empty is never equal.
        if (o === this) {
            return true
        }
        if (o !is ModuleRecExposure) {
            return false
        }
        if (TextUtils.isEmpty(o.moduleId)) {
            return false
        }
        if (TextUtils.isEmpty(o.recOpen)) {
            return false
        }

        return (o.moduleId == this.moduleId) && (o.recOpen == this.recOpen)
    }

    override fun hashCode(): Int {
        // Sums the hash codes of the non-empty fields only. An instance with both fields empty
        // hashes to 0, and swapping the two values gives the same sum.
        var hashCode = 0
        if (!TextUtils.isEmpty(this.moduleId)) {
            hashCode += this.moduleId.hashCode()
        }
        if (!TextUtils.isEmpty(this.recOpen)) {
            hashCode += this.recOpen.hashCode()
        }
        return hashCode
    }
}
