/*
 * Supplies a fixed exposure key with no parameters that is always enabled; having no fields, all
 * instances are equal and share the class hash code.
 */
package expose

import contracts.ExtraInfo

class EmptyExposeKey : ExtraInfo {
    override fun getParams(): HashMap<String, String>? {
        return null
    }

    override fun getKey(): String {
        return "026|031|02|113"
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
