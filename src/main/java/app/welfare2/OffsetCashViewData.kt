/*
 * Grid row wrapping a simple item and tab name, rendered with the offset-cash view type and
 * compared by data and tab only.
 */
package app.welfare2

import com.vivo.minigamecenter.data.models.welfare.PointMallSimpleItem

class OffsetCashViewData(data: PointMallSimpleItem, tab: String?) : SimpleItemViewData(data, tab) {
    override val itemViewType: Int = PointMallAdapter.VIEW_TYPE_OFFSET_CASH

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OffsetCashViewData) return false

        if (data != other.data) return false
        if (tab != other.tab) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        // A null tab adds 0, consistent with equals treating two null tabs as equal.
        result = 31 * result + (tab?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OffSetCashViewData(data=$data, tab=$tab)"
    }
}
