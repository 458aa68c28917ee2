/*
 * Tags each grid entry as an activity or a gift pack along with its game, so WelfareGridLayout can
 * pick and rebind the matching view type.
 */
package com.vivo.minigamecenter.page.welfare.view.game.welfare

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import com.vivo.minigamecenter.page.welfare.bean.GiftPackBean

sealed class WelfareItem {
    data class ActivityItem(
        val data: ActivityDetailBean,
        val gameBean: GameBean?,
        val isRecentPlayGame: Boolean
    ) : WelfareItem()

    data class GiftPackItem(
        val data: GiftPackBean,
        val gameBean: GameBean?,
        val isRecentPlayGame: Boolean,
        val color: String?
    ) : WelfareItem()
}
