/*
 * Holds one lucky ticket group: its ticket list, tip, title and total amount, with every field
 * nullable.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class LuckyTicketBean(
    val tickets: List<TicketBean>?,
    val tip: String?,
    val title: String?,
    val totalAmount: Int?
) : TicketType()
