/*
 * Mutable ad-free product record; every property defaults to null, so it can be built empty and
 * filled later.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class AdFreeProductBean(
    var productId : Int? = null,
    var productName: String? = null,
    var bizType: Int? = null,
    var buttonDesc: String? = null,
    var buttonBottomLabel: String? = null,
    var price: Int? = null,
    var type: Int? = null
)
