/*
 * Pairs a list of tracking URLs with an event code; the companion defines the show and click
 * codes.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class Tracking(val trackUrls: List<String>?, val trackingEvent: Int?) {
    companion object {
        const val ON_SHOW = 0x02     // 曝光监测
        const val ON_CLICK = 0x03   // 点击监测
    }
}
