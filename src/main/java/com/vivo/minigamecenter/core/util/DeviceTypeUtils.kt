package com.vivo.minigamecenter.core.util

import android.app.Activity
import com.torviria.core.utils.VDeviceUtils

/**
 * The device kind as a name ("tablet", "foldable", "flip" or "phone"), from the UI kit's checks.
 */
object DeviceTypeUtils {
    @JvmStatic
    fun getDeviceType(): String = when {
        VDeviceUtils.isPad() -> "tablet"
        VDeviceUtils.isFold() -> "foldable"
        VDeviceUtils.isFlip() -> "flip"
        else -> "phone"
    }

    @JvmStatic
    fun isPad(activity: Activity?): Boolean = VDeviceUtils.isPad()

    @JvmStatic
    fun isFold(activity: Activity?): Boolean = VDeviceUtils.isFold()
}
