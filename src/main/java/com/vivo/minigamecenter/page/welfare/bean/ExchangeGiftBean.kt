/*
 * One exchangeable gift: id and sort default to 0; name and image URL may be null.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class ExchangeGiftBean(
    var id: Int = 0,
    var sort: Int = 0,
    var name: String? = null,
    var imageUrl: String? = null
)
