/*
 * Carries reminder data: red-point messages and type, a banner id, and ticket and activity id
 * lists, every field nullable.
 */
package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class WelfareRemindBean(
    val redPointMsg: String?,
    val bannerId: Int?,
    val defaultRedPointMsg: String?,
    val redPointType: String?,
    val vipTicketIdList: List<String>?,
    val activityIdList: List<Long>?
)
