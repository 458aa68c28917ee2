/*
 * Builds the report parameters and fixed event key for one message card. Equality and hashing use
 * the remind flag, card type and tab name.
 */
package messagebox

import contracts.ExtraInfo
import java.util.HashMap

/**
 * @description: 消息卡片上报
 */
class KeyMessageItem(
    val isOpenRemind: Boolean, val cardSwitchStatus: Boolean?,
    val cardType: String, val tabName: String
) : ExtraInfo {

    override fun getParams(): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        params["is_open_remind"] = if (isOpenRemind) "1" else "0"
        // The switch-status entry is added only when the status is known, so a null status leaves
        // the key out instead of sending a default.
        cardSwitchStatus?.let {
            params["message_card_switch_status"] = if (it) "1" else "0"
        }
        params["message_card_type"] = cardType
        params["tab_name"] = tabName
        return params
    }

    override fun getKey(): String {
        return "037|004|02|113"
    }

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * cardSwitchStatus is not compared, so two items that differ only in it are equal; hashCode
     * uses the same three fields, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as KeyMessageItem
        if (isOpenRemind != other.isOpenRemind) {
            return false
        }
        if (cardType != other.cardType) {
            return false
        }
        if (tabName != other.tabName) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = isOpenRemind.hashCode()
        result = 31 * result + cardType.hashCode()
        result = 31 * result + tabName.hashCode()
        return result
    }
}
