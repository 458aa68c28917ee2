/*
 * Opens the system's per-app notification settings screen. The package comes from the given
 * context or from the caller, and a null context makes both calls do nothing.
 */
package settings

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Opens the system's notification settings of this app or of another package. */
object NotificationSettingNavigator {

    fun openNotificationSetting(context: Context?) {
        openAppNotificationSetting(context, context?.packageName)
    }

    fun openAppNotificationSetting(context: Context?, packageName: String?) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
        // start the settings screen.
        context?.startActivity(intent)
    }
}
