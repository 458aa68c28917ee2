package com.vivo.minigamecenter.core.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/**
 * Notification permission checks: whether the system lets the app post notifications, and from
 * Android 13 on whether POST_NOTIFICATIONS is granted.
 */
object PermissionUtil {
    fun isNotificationAllowed(context: Context?): Boolean =
        context != null && NotificationManagerCompat.from(context.applicationContext).areNotificationsEnabled()

    fun isAgreed(context: Context): Boolean = isNotificationAllowed(context)

    fun isPermissionGranted(context: Context): Boolean =
        Build.VERSION.SDK_INT < 33 ||
            context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
}
