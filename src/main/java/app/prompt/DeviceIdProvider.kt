package app.prompt

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import permission.NotificationUtil

/**
 * Opens the system settings pages that the notification prompts lead to.
 */
object DeviceIdProvider {

    /** The detail page of the named package, as MiniGameContentProvider.goToSettings opens it below API 26. */
    fun openAppSettings(activity: Activity, packageName: String) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        activity.startActivity(intent)
    }

    /** This app's notification settings. */
    fun openDefaultNotificationSettings(activity: Activity) {
        NotificationUtil.openNotificationSettings(activity)
    }
}
