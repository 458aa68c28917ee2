/*
 * Describes a fixed tracking event through the ExtraInfo contract, with no parameters, a constant
 * key, and a disabled flag.
 */
package track

import contracts.ExtraInfo
import java.util.HashMap

class GameClickEvent() : ExtraInfo {

    override fun getParams(): HashMap<String, String>? {
        return null
    }

    override fun getKey(): String {
        return "030|002|02|113"
    }

    override fun isEnabled(): Boolean {
        return false
    }

    // 所有实例视为相等
    override fun equals(other: Any?): Boolean {
        return other is GameClickEvent
    }

    override fun hashCode(): Int {
        // Hashing by class gives every instance the same hash code, consistent with equals.
        return GameClickEvent::class.java.hashCode()
    }
}
