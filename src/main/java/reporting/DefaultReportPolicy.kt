/*
 * Same shape as the other policy: a fixed key, null parameters and a disabled flag, with every
 * instance equal to every other and hashing alike.
 */
package reporting

import contracts.ExtraInfo
import java.util.HashMap

class DefaultReportPolicy : ExtraInfo {

    override fun getKey(): String {
        return "013|001|02|113"
    }

    override fun getParams(): HashMap<String, String>? {
        return null
    }

    override fun isEnabled(): Boolean {
        return false
    }


    override fun equals(other: Any?): Boolean {
        return other is DefaultReportPolicy
    }

    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }
}
