/*
 * Holds an ad's optional tracking list and mutable deep link string.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class AdvertiseItem(val trackingList: List<Tracking>? = null, var adDeeplink: String? = null)
