/*
 * Holds a numeric code, a toast message and a prize name, defaulting to zero and null.
 */
package com.vivo.minigamecenter.common.task.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class TicketPrizeBean {
    var code = 0
    var toast: String? = null
    var prizeName: String? = null
}
