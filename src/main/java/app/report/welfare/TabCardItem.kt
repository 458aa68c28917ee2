package app.report.welfare

import app.welfare2.BillBoardViewData
import contracts.ExtraInfo

/**
 * Tab 卡片曝光 Item。
 */
class TabCardItem(val tab: BillBoardViewData?) : ExtraInfo {
    override fun getKey(): String = "026|037|02|113"

    @Suppress("UNCHECKED_CAST")
    override fun getParams(): HashMap<String, String> {
        val params = hashMapOf<String, String?>()
        params["tab_name"] = tab?.tabName
        params["fl_card_type"] = "2"
        return params as HashMap<String, String>
    }

    override fun isEnabled(): Boolean = true

    /**
     * Every instance equals any other tab card and all share one class-based hash, so a hash set
     * keeps at most one tab card.
     */
    override fun equals(other: Any?): Boolean {
        return other is TabCardItem
    }

    override fun hashCode(): Int {
        return TabCardItem::class.java.hashCode()
    }
}
