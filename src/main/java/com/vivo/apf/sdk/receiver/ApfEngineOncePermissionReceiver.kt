/*
 * Waits for one engine permission broadcast, unregisters itself when it arrives, then runs either
 * the granted or the denied callback.
 */
package com.vivo.apf.sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.util4.ReceiverUtils

/**
 * 用完即走的临时的权限Receiver
 */
class ApfEngineOncePermissionReceiver(
    private val context: Context,
    private val grantedAction: () -> Unit,
    private val deniedAction: () -> Unit,
) : BroadcastReceiver() {
    companion object {
        @JvmStatic
        fun register(
            context: Context,
            grantedAction: () -> Unit,
            deniedAction: () -> Unit
        ): ApfEngineOncePermissionReceiver {
            val receiver = ApfEngineOncePermissionReceiver(context, grantedAction, deniedAction)
            // Registered as exported, so broadcasts from outside this app can reach it; keep the
            // returned receiver to cancel before any result arrives.
            ReceiverUtils.registerReceiver(
                context,
                receiver,
                IntentFilter("com.vivo.apf.engine.PERMISSION"),
                isExported = true
            )
            return receiver
        }
    }

    fun unregister() = ReceiverUtils.unregisterReceiver(context = this.context, this)

    override fun onReceive(context: Context?, intent: Intent?) {
        // Unregisters before running a callback so later broadcasts do not trigger another action;
        // uses the stored context rather than the delivered one.
        ReceiverUtils.unregisterReceiver(context = this.context, this)
        // A null intent or a missing GRANTED extra counts as denied.
        if (intent?.getBooleanExtra("GRANTED", false) == true) {
            grantedAction.invoke()
        } else {
            deniedAction.invoke()
        }
    }
}
