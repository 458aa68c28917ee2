/*
 * Receives the widget-pinned broadcast, shows a success toast and posts a WidgetPinnedEvent on the
 * event bus. pin() registers an instance of this receiver for the action
 * com.vivo.minigamecenter.pinWidgetsAction.
 */
package com.vivo.minigamecenter.appwidget.pin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.Toast
import app.event.WidgetPinnedEvent
import app.util5.EventBusUtils
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger
import com.vivo.minigamecenter.core.util.ReceiverCompat

open class WidgetPinnedReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Each call registers a new instance and nothing here unregisters it, so after repeated
         * calls each broadcast toasts and posts once per registration.
         */
        fun pin(context: Context) {
            ReceiverCompat.registerReceiverCompat(
                context,
                WidgetPinnedReceiver(),
                IntentFilter("com.vivo.minigamecenter.pinWidgetsAction"),
                true
            )
        }
    }

    /**
     * The context and intent arguments are not used; the toast uses AppUtils.getApp(), and any
     * failure is logged with an empty message.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            Toast.makeText(AppUtils.getApp(), "添加成功", Toast.LENGTH_SHORT).show()
            EventBusUtils.postEvent(WidgetPinnedEvent())
        } catch (exception: Exception) {
            AppWidgetLogger.error("WidgetPinnedReceiver", "", exception)
        }
    }
}
