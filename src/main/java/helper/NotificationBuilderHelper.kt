/*
 * Creates a notification channel and an ongoing notification on it. Instances come only from the
 * companion's factory b.
 */
package helper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

/** Builds the notification of the smart window while it runs in the foreground. */
class NotificationBuilderHelper private constructor(private val context: Context) {

    /**
     * Registers the channel before building, because the notification is posted on it.
     * Re-registering the same id leaves the existing channel in place. setOngoing keeps the user
     * from swiping the notification away.
     */
    fun a(): Notification {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW))
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "smart_win"

        fun b(context: Context) = NotificationBuilderHelper(context)
    }
}
