/*
 * Opens a system settings screen for the user: the app's details page on Android 6.0 and later,
 * and the top-level settings page on 5.1 and earlier. Both helpers resolve the intent before
 * starting it and catch any exception, so a missing screen leaves the caller running with a log
 * line.
 */
package permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.vivo.ic.VLog

/**
 * @description: 跳转设置页
 */
object PermissionUtil {

    fun openPermissionSettings(activity: Activity) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            openSystemSettings(activity)
        } else {
            openAppDetailSettings(activity)
        }
    }

    /**
     * 打开应用详情设置界面
     */
    fun openAppDetailSettings(activity: Activity) {
        val intent = Intent()
        // NEW_TASK lets the settings screen start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A package URI built from this app's name tells the details screen which app to show, for
        // example package:<packageName>.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        try {
            if (activity.packageManager.resolveActivity(intent, 0) != null) {
                activity.startActivity(intent)
            } else {
                VLog.d("PermissionUtil", "start activity failed")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开系统设置界面
     */
    fun openSystemSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_SETTINGS)
        try {
            if (activity.packageManager.resolveActivity(intent, 0) != null) {
                activity.startActivity(intent)
            } else {
                VLog.d("PermissionUtil", "start activity failed")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
