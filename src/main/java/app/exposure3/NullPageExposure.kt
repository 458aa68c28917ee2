/*
 * Empty ExtraInfo with its own fixed key, a disabled flag and null params. Every NullPageExposure
 * equals every other, and all of them share the class's hash code.
 */
package app.exposure3

import contracts.ExtraInfo

class NullPageExposure : ExtraInfo {


    override fun equals(o: Any?): Boolean {
        return o is NullPageExposure
    }


    override fun hashCode(): Int {
        return NullPageExposure::class.java.hashCode()
    }


    override fun getKey(): String {
        return "001|012|02|113"
    }

    override fun isEnabled(): Boolean {
        return false
    }


    override fun getParams(): HashMap<String, String>? {
        return null
    }
}
