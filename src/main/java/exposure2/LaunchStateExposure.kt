/*
 * Describes an always-enabled exposure with a fixed key that sends isLaunch as its only parameter,
 * under "is_launch"; equality and hashing follow that string.
 */
package exposure2

import android.text.TextUtils
import contracts.ExtraInfo

class LaunchStateExposure(private var isLaunch: String) : ExtraInfo {
    companion object {
        private val KEY: String = "010|002|02|113"
    }

    override fun getParams(): HashMap<String, String>?
         {
            val params = HashMap<String, String>()
            params["is_launch"] = isLaunch
            return params
        }

    override fun getKey(): String
         = KEY

    override fun isEnabled(): Boolean
         = true

    /**
     * Equal only to itself or to another LaunchStateExposure whose isLaunch is non-empty and the
     * same.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is LaunchStateExposure) {
            return false
        }
        // Distinct instances with an empty isLaunch stay unequal, while two instances holding "1"
        // match.
        if (TextUtils.isEmpty(other.isLaunch)) {
            return false
        }
        return other.isLaunch == isLaunch
    }

    override fun hashCode(): Int {
        // Equal instances always hold the same non-empty string, so their hashes agree; an empty
        // value hashes to 0.
        return if (!TextUtils.isEmpty(isLaunch)) {
            isLaunch.hashCode()
        } else {
            0
        }
    }
}
