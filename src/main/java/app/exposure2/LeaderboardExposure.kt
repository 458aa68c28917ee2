/*
 * Exposure descriptor for ExtraInfo that maps a status to an event key and reports plugin support
 * as a one-or-zero parameter; it always reports itself disabled.
 */
package app.exposure2

import contracts.ExtraInfo

class LeaderboardExposure(
    val status: Int?,
    val supportPlugin: Boolean?
) : ExtraInfo {
    override fun getParams(): HashMap<String, String>? {
        val params = hashMapOf<String, String>()
        // Both null and false become "0", so only true gives "1".
        params["is_support_plugin"] = if (supportPlugin == true) "1" else "0"
        return params
    }

    override fun getKey(): String {
        // Status 1, null or any status other than 2 and 4 keeps this default key.
        var id = "015|002|02|113"
        when (status) {
            1 -> id = "015|002|02|113"
            2 -> id = "016|002|02|113"
            4 -> id = "031|002|02|113"
        }
        return id
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LeaderboardExposure
        if (status != other.status) return false
        if (supportPlugin != other.supportPlugin) return false

        return true
    }

    /**
     * Returns the same value for every instance, which stays consistent with equals for any status
     * and plugin flag.
     */
    override fun hashCode(): Int {
        return LeaderboardExposure::class.java.hashCode()
    }
}
