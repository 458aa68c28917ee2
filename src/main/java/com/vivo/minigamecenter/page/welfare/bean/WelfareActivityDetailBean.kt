/*
 * Pairs a list of ticket activities with one GameBean; both default to null when omitted.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class WelfareActivityDetailBean(
    val ticketActivities: List<ActivityDetailBean>? = null,
    val quickGame: GameBean? = null
)
