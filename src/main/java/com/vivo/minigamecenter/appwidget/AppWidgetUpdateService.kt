/*
 * Declares a service that only logs in onCreate and onBind. Because onBind returns null, binding
 * clients receive no interface from it.
 */
package com.vivo.minigamecenter.appwidget

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger.debug

class AppWidgetUpdateService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        debug(TAG, "onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        debug(TAG, "onCreate")
    }

    companion object {
        private const val TAG = "AppWidgetUpdateService"
    }

}
