/*
 * Registers a broadcast receiver, passing the exported choice as the flag the platform requires on
 * Android 13 (API 33) and later, and using the plain two-argument call on older versions.
 */
package com.vivo.minigamecenter.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Android 13+ 动态注册 BroadcastReceiver 兼容工具
 */
object ReceiverCompat {

    /**
     * 注册广播，自动适配 Android 13+ 的 exported 要求
     *
     * [exported] true → 可接收其他应用发送的广播
     *            false → 不接收其他应用发送的广播
     */
    fun registerReceiverCompat(
        context: Context?,
        receiver: BroadcastReceiver?,
        filter: IntentFilter,
        exported: Boolean
    ): Intent? {
        // A null context registers nothing and returns null.
        if (context == null) return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val flag = if (exported) {
                Context.RECEIVER_EXPORTED
            } else {
                Context.RECEIVER_NOT_EXPORTED
            }
            context.registerReceiver(receiver, filter, flag)
        } else {
            // Below API 33 the exported argument has no effect. Either branch returns the current
            // sticky broadcast that matches the filter, or null.
            context.registerReceiver(receiver, filter)
        }
    }
}
