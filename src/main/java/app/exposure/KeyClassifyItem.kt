/*
 * Supplies a classification label as ExtraInfo: a fixed key, a disabled flag and a params map
 * built fresh from the four label fields on each call. equals and hashCode both use all four
 * fields, null-safely, so items with equal label values match in hash-based collections.
 */
package app.exposure

import contracts.ExtraInfo

class KeyClassifyItem(var labelName: String?, var supportPlugin: Boolean?, var labelPosition: String?, var topLabelName: String?) : ExtraInfo {
    /**
     * Disabled regardless of the field values.
     */
    override fun isEnabled(): Boolean = false

    override fun getKey(): String = "032|006|02|113"

    // Values may be null; the map is handed out as-is.
    @Suppress("UNCHECKED_CAST")
    override fun getParams(): HashMap<String, String>? {
            val hashMap = HashMap<String, String?>()
            hashMap["label_name"] = this.labelName
            // Only an explicit true gives "1"; false and null both give "0".
            hashMap["is_support_plugin"] = if (this.supportPlugin == true) "1" else "0"
            hashMap["label_position"] = this.labelPosition
            hashMap["top_label_name"] = this.topLabelName
            return hashMap as HashMap<String, String>
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val item = other as KeyClassifyItem
        if (this.labelName != item.labelName) {
            return false
        }
        if (this.supportPlugin != item.supportPlugin) {
            return false
        }
        if (this.labelPosition != item.labelPosition) {
            return false
        }
        return this.topLabelName == item.topLabelName
    }

    override fun hashCode(): Int {
        // Each field is folded in with multiplier 31 and a null field adds 0, consistent with the
        // null-tolerant comparisons in equals.
        return ((((((if (this.labelName != null) this.labelName.hashCode() else 0) * 31) + if (this.supportPlugin != null) this.supportPlugin.hashCode() else 0) * 31) + if (this.labelPosition != null) this.labelPosition.hashCode() else 0) * 31) + if (this.topLabelName != null) this.topLabelName.hashCode() else 0
    }
}
