/*
 * Gives ExtraInfo a fixed key, no parameters and a disabled flag; all instances compare equal and
 * share one hash, so each acts as one value.
 */
package reporting

import contracts.ExtraInfo
import java.util.HashMap

class AlternateReportPolicy : ExtraInfo {

    override fun getKey(): String {
        return "014|001|02|113"
    }

    override fun getParams(): HashMap<String, String>? {
        return null
    }

    override fun isEnabled(): Boolean {
        return false
    }


    override fun equals(other: Any?): Boolean {
        return other is AlternateReportPolicy
    }

    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }
}
