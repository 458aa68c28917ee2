/*
 * Empty ExtraInfo with a fixed key, a disabled flag and null params. Every NullExposure is equal
 * to every other, and all of them share one class-based hash code.
 */
package app.exposure3

import contracts.ExtraInfo

class NullExposure : ExtraInfo {


    override fun equals(o: Any?): Boolean {
        return o is NullExposure
    }


    override fun hashCode(): Int {
        return NullExposure::class.java.hashCode()
    }


    override fun getKey(): String {
        return "017|001|02|113"
    }

    override fun isEnabled(): Boolean {
        return false
    }


    override fun getParams(): HashMap<String, String>? {
        return null
    }

}
