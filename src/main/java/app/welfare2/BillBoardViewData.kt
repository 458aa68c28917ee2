/*
 * Wraps a point-mall billboard and its tab name as a grid item that always reports view type 21.
 */
package app.welfare2

import app.grid.TypedItem
import com.vivo.minigamecenter.data.models.welfare.PointMallBillBoard

data class BillBoardViewData(val billBoard: PointMallBillBoard, val tabName: String?) :
    TypedItem {

    /**
     * 注意编号要独立设置
     */
    override val itemViewType: Int get() = viewType

    private val viewType = 21
}
