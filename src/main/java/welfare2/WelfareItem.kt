/*
 * Grid entry that wraps a welfare activity and its source, with the same view type 100 as
 * GameItem.
 */
package welfare2

import app.grid.TypedItem
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean

/**
 * 福利中心活动item
 */
class WelfareItem (val activityDetail: ActivityDetailBean?,val source:String?): TypedItem {
    override val itemViewType: Int get() =
        100
}
