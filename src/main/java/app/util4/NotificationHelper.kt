/*
 * Posts a notification saying a game finished installing, whose tap opens a vminiapf deep link
 * that launches that package, and later cancels it. Each notification is posted with the package
 * name as its tag and an id taken from an in-memory counter. That id is saved in MmkvStore under a
 * per-package key, so cancelNotification can rebuild the same tag and id pair. An install event is
 * reported after posting, but only when the app's notifications are enabled.
 */
package app.util4

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import app.preferences.MmkvStore
import app.report.DataReportUtils
import com.bumptech.glide.Glide
import com.vivo.apf.sdk.ApfSdkStringRes
import com.vivo.apf.sdk.DrawableIds
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.util.HashMap
import java.util.concurrent.ExecutionException

object NotificationHelper {

    private const val NOTIFICATION_CHANNEL_ID_GAME_LOAD = "game_load_channel_id"

    /**
     * Lives only in memory, so it restarts at 0 in every new process; the id stored per package is
     * what links a post to its later cancel.
     */
    private var notificationIdCounter = 0

    fun isNotificationEnabled(context: Context): Boolean {
        val notificationManager = NotificationManagerCompat.from(context.applicationContext)
        return notificationManager.areNotificationsEnabled()
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun showGameInstallNotification(
        context: Context,
        pkgName: String?,
        gameName: String?,
        icon: String?,
        htmlContent: String?
    ) {
        val uri = "vminiapf://${context.packageName}/launchGame?pkgName=$pkgName&sourcePkg=${context.packageName}&sourceType=notification"
        val title = context.resources.getString(ApfSdkStringRes.apf_sdk_notification_game_install_complete_title, gameName)
        val content = context.resources.getString(ApfSdkStringRes.apf_sdk_notification_game_install_complete_content)
        val channelName = context.resources.getString(ApfSdkStringRes.apf_sdk_notification_game_install_complete_channel_name)
        val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26, and the builder below posts to this channel id.
        // Creating a channel whose id already exists does not reset its importance.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannels.create(NOTIFICATION_CHANNEL_ID_GAME_LOAD, channelName, NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }
        // submit().get() blocks until Glide has loaded the icon and fitted it within 108x108, so
        // this method must run off the main thread. A failed load comes out as the declared
        // ExecutionException.
        val futureIcon: Bitmap = Glide.with(context).asBitmap().load(icon).centerInside().submit(108, 108).get()
        // FLAG_IMMUTABLE exists only from API 23, hence the check against 22 on the PendingIntent
        // flags. Auto-cancel removes the notification when it is tapped.
        val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID_GAME_LOAD)
            .setLargeIcon(futureIcon)
            .setSmallIcon(DrawableIds.vivo_push_ard9_notifyicon)
            .setTicker("通知来了")
            .setContentTitle(title)
            .setContentText(content)
            .setWhen(System.currentTimeMillis())
            .setPriority(0)
            .setAutoCancel(true)
            .setOngoing(false)
            .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    1,
                    Intent("android.intent.action.VIEW", Uri.parse(uri)),
                    if (Build.VERSION.SDK_INT > 22) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                )
            ).build()
        // Post-increment: the first call uses id 0 and the next uses 1. A second install of the
        // same package overwrites its stored key with the newer id.
        val id = notificationIdCounter
        notificationIdCounter += 1
        MmkvStore.putInt("notification_id_$pkgName", id)
        notificationManager.notify(pkgName, id, notification)
        // notify has already run at this point, so disabled notifications skip only the report.
        if (isNotificationEnabled(context)) {
            val map = HashMap<String, String?>().apply {
                put("package", pkgName)
            }
            DataReportUtils.reportSingleDelay("00028|113", map)
        }
    }

    fun cancelNotification(context: Context, pkgName: String?) {
        val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With no stored id, this cancels id 0 under this package's tag only.
        val id = MmkvStore.getInt("notification_id_$pkgName",0)
        // Both the tag and the id must match the notify call in showGameInstallNotification for
        // anything to be removed.
        notificationManager.cancel(pkgName, id)
    }

}
