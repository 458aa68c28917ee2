/*
 * Base grid row holding a simple item and tab; subclasses may override both.
 */
package app.welfare2

import app.grid.TypedItem
import com.vivo.minigamecenter.data.models.welfare.PointMallSimpleItem

abstract class SimpleItemViewData(val simpleItem: PointMallSimpleItem, tab: String?) : TypedItem {
    open val data: PointMallSimpleItem = simpleItem
    open val tab: String? = tab
}
