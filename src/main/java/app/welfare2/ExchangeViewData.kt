/*
 * Wraps a point-mall simple item and its tab as SimpleItemViewData whose grid view type is 22.
 */
package app.welfare2

import com.vivo.minigamecenter.data.models.welfare.PointMallSimpleItem

data class ExchangeViewData(override val data: PointMallSimpleItem, override val tab: String?) :
    SimpleItemViewData(data, tab) {

    /**
     * 注意编号要独立设置
     */
    override val itemViewType: Int get() = viewType

    private val viewType = 22
}
