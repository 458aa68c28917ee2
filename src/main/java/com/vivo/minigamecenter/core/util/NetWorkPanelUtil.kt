/*
 * Opens the system screen for turning network access on, and can be started from any kind of
 * context.
 */
package com.vivo.minigamecenter.core.util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

object NetWorkPanelUtil {
    /** Opens the system's internet panel (Android 10+) or the wireless settings. */
    @JvmStatic
    fun openNetworkSettings(context: Context) {
        val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Settings.Panel.ACTION_INTERNET_CONNECTIVITY
        } else {
            Settings.ACTION_WIRELESS_SETTINGS
        }
        val intent = Intent(action)
        // Android requires NEW_TASK to start an activity from a context that is not an Activity,
        // such as the application.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
