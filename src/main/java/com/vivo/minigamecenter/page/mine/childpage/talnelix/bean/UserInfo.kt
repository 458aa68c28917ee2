/*
 * Pairs a user's phone number and user id, both nullable strings.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class UserInfo(
    val phoneNum: String?,
    val userId: String?,
)
