/*
 * Carries one point-mall item and its tab for a list row of view type 24, with value equality over
 * data and tab.
 */
package app.welfare2

import com.vivo.minigamecenter.data.models.welfare.PointMallSimpleItem

class AddMoneyViewData(data: PointMallSimpleItem, tab: String?) : SimpleItemViewData(data, tab) {
    override val data: PointMallSimpleItem
    override val tab: String?
    val viewType = 24

    override val itemViewType: Int
        get() {
            return viewType
        }

    init {
        this.data = data
        this.tab = tab
    }

    /**
     * viewType is left out since every instance holds 24; rows match when data and tab are equal,
     * a null tab matching only null.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is AddMoneyViewData) return false

        val that = o

        if (data != that.data) return false
        if (tab != that.tab) return false

        return true
    }

    override fun hashCode(): Int {
        var result: Int
        result = data.hashCode()
        result = 31 * result + (tab?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AddMoneyViewData(data=" + data + ", tab=" + tab + ")"
    }
}
