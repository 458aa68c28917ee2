/*
 * Reports whether this call came within 600 ms of the previous one, and records every call's time.
 */
package com.vivo.minigamecenter.page.welfare.utils

object ClickThrottle {
    private var lastClickTime = 0L

    fun isRapidClick(): Boolean {
        val now = System.currentTimeMillis()
        val isFast = (now - lastClickTime) <= 600
        lastClickTime = now
        return isFast
    }
}
