/*
 * One grid row of SK type holding its item list and tab name, compared by value.
 */
package app.welfare2

import app.grid.TypedItem
import com.vivo.minigamecenter.data.models.welfare.PointMallSKItem

data class SKViewData(val skItemList: List<PointMallSKItem>,
                      val tabName: String?) : TypedItem {
    override val itemViewType: Int = PointMallAdapter.VIEW_TYPE_SK
}
