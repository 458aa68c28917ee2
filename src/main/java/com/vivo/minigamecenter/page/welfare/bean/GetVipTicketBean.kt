/*
 * VIP ticket response: result code, tickets, toast and captcha SDK data; Gson reads the JSON key
 * captchaSdkParams into sdkParams.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.google.gson.annotations.SerializedName
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class GetVipTicketBean(
    val code: Int?,
    val tickets: List<VipTicket>?,
    val toast: String?,
    @SerializedName("captchaSdkParams") val sdkParams: String?,
    val sdkUrl: String?
) {
    companion object {
        const val ERROR_CODE_VERIFY = 10001
    }
}
