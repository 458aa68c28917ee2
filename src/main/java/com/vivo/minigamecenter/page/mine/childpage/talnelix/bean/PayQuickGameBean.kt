/*
 * Extends GameBean with ticket data: a lucky ticket group and a routine ticket group, plus receive
 * details and a list of games.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * Only receiveAllTicket, receiveDate and gameBeans are var, so only these three can be reassigned
 * after construction.
 */
@NotProguard
data class PayQuickGameBean(
    val offlineNature: Int?,
    val luckyTicket: LuckyTicketBean?,
    val routineTicket: RoutineTicketBean?,
    var receiveAllTicket: Int?,
    var receiveDate: String?,
    var gameBeans: List<GameBean>?
) : GameBean()
