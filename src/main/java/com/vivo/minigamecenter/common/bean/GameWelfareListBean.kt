/*
 * Holds a nullable welfare list and a count of recently played games with welfare, which defaults
 * to 0.
 */
package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class GameWelfareListBean(
    var gameTicketWelfareList: List<GameTicketWelfare>? = null,
    var recentPlayGameNumsWithWelfare: Int = 0,
)
