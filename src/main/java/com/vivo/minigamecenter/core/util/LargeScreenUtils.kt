package com.vivo.minigamecenter.core.util

/** Whether the layouts for large screens apply. */
object LargeScreenUtils {
    /** True once the device is marked as a large screen (DeviceUtils.isLargeScreen). */
    fun isAdaptEnabled(): Boolean = DeviceUtils.isLargeScreen
}
