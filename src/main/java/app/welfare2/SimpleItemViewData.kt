package app.welfare2

import app.grid.TypedItem
import com.vivo.minigamecenter.data.models.welfare.PointMallSimpleItem

/**
 * Common base for the single-item cells. Each subclass supplies its own itemViewType.
 */
abstract class SimpleItemViewData(simpleItem: PointMallSimpleItem, val tab: String?) : TypedItem {
    val data: PointMallSimpleItem = simpleItem
}
