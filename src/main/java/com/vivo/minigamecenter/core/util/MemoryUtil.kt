package com.vivo.minigamecenter.core.util

import android.app.ActivityManager
import android.content.Context
import com.vivo.game.util.AppUtils

/** Memory class of the device: low-memory devices get smaller image caches and fewer preloads. */
object MemoryUtil {
    @JvmStatic
    fun isLowMemoryDevice(): Boolean =
        (AppUtils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
}
