/*
 * Holds a ticket task's duration, game list id, game range type, reward text and optional game.
 * The companion defines the range strings all, part and single for comparison with gameRangeType.
 */
package com.vivo.minigamecenter.common.task.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class TicketTaskDetail(
    var duration: Int? = 0,
    var gameListId: Int? = null,
    var gameRangeType: String? = null,
    var rewardDesc: String? = "",
    var quickGame: GameBean? = null
) {
    companion object {

        /**
         * 全部游戏
         */
        const val GAME_RANGE_TYPE_ALL = "all"

        /**
         * 部分游戏
         */
        const val GAME_RANGE_TYPE_PART = "part"

        /**
         * 指定游戏
         */
        const val GAME_RANGE_TYPE_SINGLE = "single"
    }
}
