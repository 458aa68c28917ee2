package app.report.welfare

import app.welfare2.SimpleItemViewData
import contracts.ExtraInfo

/**
 * 奖品卡片曝光 Item。
 */
class PrizeCardItem(val prize: SimpleItemViewData?) : ExtraInfo {
    override fun getKey(): String = "026|037|02|113"

    @Suppress("UNCHECKED_CAST")
    override fun getParams(): HashMap<String, String> {
        val params = hashMapOf<String, String?>()
        params["prize_name"] = prize?.simpleItem?.itemName
        params["tab_name"] = prize?.tab
        // A null prize or item gives a null prize_id rather than the text "null", because of the
        // safe-call toString.
        params["prize_id"] = prize?.simpleItem?.itemId?.toString()
        params["fl_card_type"] = "3"
        return params as HashMap<String, String>
    }

    override fun isEnabled(): Boolean = true

    /**
     * Equal to any other prize card, with one shared hash, so a hash set holds at most one prize
     * card.
     */
    override fun equals(other: Any?): Boolean {
        return other is PrizeCardItem
    }

    override fun hashCode(): Int {
        return PrizeCardItem::class.java.hashCode()
    }
}
