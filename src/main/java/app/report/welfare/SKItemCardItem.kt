/*
 * Describes a points-mall prize card exposure for the ExtraInfo contract: the item's name and id,
 * the tab name given alongside it, and fl_card_type "1".
 */
package app.report.welfare

import android.os.SystemClock
import android.text.TextUtils
import com.vivo.minigamecenter.data.models.welfare.PointMallSKItem
import contracts.ExtraInfo

/**
 * 积分商城奖品卡片曝光 Item。
 */
class SKItemCardItem(val skItem: PointMallSKItem, val tabName: String?) : ExtraInfo{
    override fun getKey(): String = "026|037|02|113"

    @Suppress("UNCHECKED_CAST")
    override fun getParams(): HashMap<String, String> {
        // prize_id always receives a string from itemId.toString(), while a null tabName or
        // itemName is stored as a null value despite the declared non-null map type.
        val params = hashMapOf<String, String?>()
        params["prize_name"] = skItem.itemName
        params["tab_name"] = tabName
        params["prize_id"] = skItem.itemId.toString()
        params["fl_card_type"] = "1"
        return params as HashMap<String, String>
    }

    override fun isEnabled(): Boolean = true

    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun hashCode(): Int {
        var result = skItem.itemId.hashCode()
        if (!TextUtils.isEmpty(skItem.itemName)) {
            result += skItem.itemName.hashCode()
        }
        //加上开机时长，使同一奖品每次得到不同的 hashCode
        result += SystemClock.elapsedRealtime().toInt()
        return result
    }
}
