/*
 * Checks whether the app may post notifications and sends the user to the screen where they can be
 * turned on. On releases before Android O it falls back to PermissionUtil's settings route.
 */
package permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.vivo.ic.VLog
import androidx.core.app.NotificationManagerCompat

/**
 * @description: 通知栏权限跳转
 */
object NotificationUtil {

    fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context.applicationContext)
            .areNotificationsEnabled()
    }

    /**
     * 跳转设置页开启通知
     */
    fun openNotificationSettings(activity: Activity) {
        // The app notification settings action exists only from API 26, so older devices take the
        // fallback branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", activity.applicationInfo.uid)
            try {
                // Resolving the intent first means that when no screen handles this action,
                // nothing is started and only a debug line is logged.
                val resolveInfo = activity.packageManager.resolveActivity(intent, 0)
                if (null != resolveInfo) {
                    activity.startActivity(intent)
                } else {
                    VLog.d("NotificationUtil", "start activity failed")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            PermissionUtil.openPermissionSettings(activity)
        }
    }
}
