/*
 * Combines paid game lists, recommended games, rules, storyboard, user info and an online list
 * subtitle into one object.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * Every field defaults to null, so an instance can be built with no arguments or with only some
 * fields named.
 */
@NotProguard
data class TalneLixBean(
    val payQuickGameList: PayQuickGameList? = null,
    val recommendQuickGameList: List<GameBean>? = null,
    val rules: Rules? = null,
    val storyboard: Storyboard? = null,
    val userInfo: UserInfo? = null,
    val onLineListSubTitle: String? = null,
)
