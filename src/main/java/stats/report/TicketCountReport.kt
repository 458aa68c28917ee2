/*
 * Reports a package name and ticket count as parameters of an enabled ExtraInfo under a fixed key.
 */
package stats.report

import contracts.ExtraInfo
import java.util.HashMap

class TicketCountReport(var packageName: String?, var ticketCount: Int?) : ExtraInfo {
    @Suppress("UNCHECKED_CAST")
    override fun getParams(): HashMap<String, String>? {
        val paramsMap: HashMap<String, String?> = hashMapOf()
        paramsMap["package"] = packageName
        // A null ticketCount becomes the text "null", because toString is called on the nullable
        // Int.
        paramsMap["ticket_cnt"] = ticketCount.toString()
        // The unchecked cast changes only the static type, so a null packageName stays a null
        // value in the returned map.
        return paramsMap as HashMap<String, String>
    }

    override fun getKey(): String {
        return "033|004|02|113"
    }

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Instances are equal whatever their fields hold, which matches the class-based hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is TicketCountReport
    }

    override fun hashCode(): Int {
        return TicketCountReport::class.java.hashCode()
    }
}
