package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 *@desc 实名认证信息
 */

@NotProguard
data class RealNameInfo(
    val authenticationStatus: Int,
    val nppaStatus: Int,
    val realNameType: Int,
    val fromPkg: String,
    val clientId: String,
    val bizId: String,
    val maskedRealName: String,
    val forceAccountRealName: Boolean,
    val newUser: Boolean
)
