/*
 * Holds one game entry of the welfare games list; id defaults to 0, and every other field is
 * nullable with no default, so each must be supplied.
 */
package com.vivo.minigamecenter.page.welfare.childpage.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class GameActivityBean(
    val id : Int = 0,

    val pkgName : String?,

    val gameName : String?,

    val icon : String?,

    val gameVersionCode : String?,

    val screenOrient : Int?,

    val typeId : Int?,

    val gameType : Int?,

    val downloadUrl : String?,

    val rpkUrlType : Int?,

    val rpkCompressInfo : String?,

    val isRecentPlayGame : Boolean?,

    val consumeRebateDesc : String?,

    val loginTicketDesc : String?,
)
