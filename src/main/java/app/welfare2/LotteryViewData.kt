/*
 * Wraps a PointMallSimpleItem and its tab for the lottery row of a list. It reports a fixed item
 * view type and defines equality and hashing on data and tab only.
 */
package app.welfare2

import com.vivo.minigamecenter.data.models.welfare.PointMallSimpleItem

class LotteryViewData(
    override val data: PointMallSimpleItem,
    override val tab: String?,
) : SimpleItemViewData(data, tab) {
    /**
     * Returned as itemViewType for every instance.
     */
    private val viewType: Int = 23
    override val itemViewType get() = viewType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LotteryViewData) return false
        if (data != other.data) return false
        if (tab != other.tab) return false
        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        // A null tab hashes to 0 through Kotlin's nullable hashCode, so the result is 31 times
        // data's hash.
        result = 31 * result + tab.hashCode()
        return result
    }

    override fun toString(): String {
        return "LotteryViewData(data=$data, tab=$tab)"
    }

}
