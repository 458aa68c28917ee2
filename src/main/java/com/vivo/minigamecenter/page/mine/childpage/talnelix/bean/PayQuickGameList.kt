/*
 * Groups paid games into an offline list and an online list of PayQuickGameBean; either list may
 * be null.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class PayQuickGameList(
    val offlinePayQuickGameList: List<PayQuickGameBean>?,
    val onlinePayQuickGameList: List<PayQuickGameBean>?
)
