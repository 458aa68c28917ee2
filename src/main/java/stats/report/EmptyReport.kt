/*
 * Supplies a disabled ExtraInfo report that has no parameters and a fixed key.
 */
package stats.report

import contracts.ExtraInfo
import java.util.HashMap

class EmptyReport : ExtraInfo {
    override fun getParams(): HashMap<String, String>? = null

    override fun getKey(): String = "033|008|02|113"

    override fun isEnabled(): Boolean = false

    /**
     * Every EmptyReport equals every other, which matches the class-based hash below.
     */
    override fun equals(other: Any?): Boolean = other is EmptyReport

    override fun hashCode(): Int {
        return EmptyReport::class.java.hashCode()
    }
}
