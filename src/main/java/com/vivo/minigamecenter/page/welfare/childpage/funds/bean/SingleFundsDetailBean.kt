/*
 * One fund entry: an optional name and time text, plus an integer reward.
 */
package com.vivo.minigamecenter.page.welfare.childpage.funds.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class SingleFundsDetailBean(
    var name: String? = null,
    var time: String? = null,
    var reward: Int = 0,
)
