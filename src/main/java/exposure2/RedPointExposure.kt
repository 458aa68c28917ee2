/*
 * Exposure event under a fixed key that reports the red point state. Equality and hash depend only
 * on the nullable redPoint flag.
 */
package exposure2

import contracts.ExtraInfo

class RedPointExposure(private val redPoint: Boolean?) : ExtraInfo {
    override fun getParams(): HashMap<String, String>?
         {
            val params = HashMap<String, String>()
            // A null flag yields an empty map, not null, so the event carries no is_redpoint
            // entry.
            if (redPoint != null) {
                params["is_redpoint"] = if (redPoint) "0" else "1" //曝光0为有红点，1为无红点
            }
            return params
        }
    override fun getKey(): String
         = "00279|113"

    override fun isEnabled(): Boolean
         = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means a subclass instance never equals this one.
        if (other == null || javaClass != other.javaClass) return false

        other as RedPointExposure
        if (redPoint != other.redPoint) return false

        return true
    }

    override fun hashCode(): Int {
        return redPoint?.hashCode() ?: 0
    }
}
