/*
 * Mutable record of one game and its welfare texts; convertDesc merges the login-ticket and
 * consume-rebate descriptions into one string for display.
 */
package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class GameTicketWelfare(
    var pkgName: String? = null,
    var gameName: String? = null,
    var icon: String? = null,
    var gameVersionCode: String? = null,
    var screenOrient: Int? = null,
    var typeId: Long? = null,
    var gameType: Int? = null,
    var downloadUrl: String? = null,
    var rpkUrlType: Int? = null,
    var rpkCompressInfo: String? = null,

    var consumeRebateDesc: String? = null,
    var loginTicketDesc: String? = null,
) {
    /**
     * Joins both non-empty texts with "&", login text first, so "A" and "B" give "A&B"; otherwise
     * it returns whichever text is non-empty, or "" when neither is, so it never returns null.
     */
    fun convertDesc(): String? {
        return if (!consumeRebateDesc.isNullOrEmpty() && !loginTicketDesc.isNullOrEmpty()) {
            loginTicketDesc + "&" + consumeRebateDesc
        } else if (!loginTicketDesc.isNullOrEmpty()) {
            loginTicketDesc
        } else if (!consumeRebateDesc.isNullOrEmpty()) {
            consumeRebateDesc
        } else {
            ""
        }
    }
}
