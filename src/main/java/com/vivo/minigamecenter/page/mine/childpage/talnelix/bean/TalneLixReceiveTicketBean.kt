/*
 * Carries a package name and tip text; both are non-null strings with defaults, so either argument
 * can be omitted.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class TalneLixReceiveTicketBean(
    /**
     * 包名
     */
    val pkgName: String = "",
    /**
     * 提示信息
     */
    val tips: String = "",
)
