/*
 * Wraps a game bean as a typed list item. itemViewType reports the stored view type, which stays
 * 102 unless the three-argument constructor sets another.
 */
package model

import com.vivo.minigamecenter.core.bean.GameBean
import contracts.ExtraInfo
import contracts.JsonSource
import app.grid.TypedItem

class GameItemModel(bean: GameBean?) : TypedItem {
    private var viewType = 102

    var gameBean: GameBean? = bean

    var callback: ExtraInfo? = null

    var spanSize: Int? = 1

    var sortIndex: Int? = 0

    constructor(bean: GameBean?, viewType: Int, spanSize: Int?) : this(bean) {
        this.gameBean = bean
        this.viewType = viewType
        this.spanSize = spanSize
    }

    var exposureData: JsonSource? = null

    override val itemViewType: Int
        get() = viewType

}
