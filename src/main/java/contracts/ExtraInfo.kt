/*
 * Contract for an item's optional string parameters, enabled flag and key.
 */
package contracts

import java.util.HashMap

interface ExtraInfo {
    fun getParams(): HashMap<String, String>?

    fun isEnabled(): Boolean

    fun getKey(): String

    override fun hashCode(): Int
}
