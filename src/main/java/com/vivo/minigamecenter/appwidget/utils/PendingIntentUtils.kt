package com.vivo.minigamecenter.appwidget.utils

import android.app.PendingIntent
import android.os.Build

/**
 * PendingIntent 相关工具类。
 */
object PendingIntentUtils {

    /**
     * 获取 PendingIntent 的 Flags。
     *
     * 这里统一使用 FLAG_UPDATE_CURRENT，兼容 Android 12+ 的 Mutability 要求。
     */
    fun pendingIntentFlags(): Int {
        // From Android 12 (S), every PendingIntent must declare mutability. Immutable means the
        // receiver cannot fill in the wrapped intent.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }
}
