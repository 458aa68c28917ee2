package com.vivo.minigamecenter.core.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import android.app.NotificationManager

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

    /**
     * Turns the package's notifications on without asking (Android 13 on), through the platform's
     * notification service; only a system app holds that right, elsewhere nothing changes.
     */
    fun silencePermissionNotification(context: Context?, packageName: String? = context?.packageName) {
        runCatching {
            val uid = context!!.packageManager.getApplicationInfo(packageName!!, 0).uid
            val service = NotificationManager::class.java.getMethod("getService").invoke(null)
            service.javaClass.getMethod("setNotificationsEnabledForPackage", String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType)
                .invoke(service, packageName, uid, true)
        }
    }
}
