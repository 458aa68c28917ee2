package app.welfare2

import com.vivo.minigamecenter.data.models.welfare.PointMallSimpleItem

data class ExchangeViewData(val data: PointMallSimpleItem, val tab: String?) :
    SimpleItemViewData(data, tab) {

    /**
     * 注意编号要独立设置
     */
    override fun getItemViewType(): Int = viewType

    /**
     * Must stay distinct from every other view type in the same list.
     */
    private val viewType = 22
}
