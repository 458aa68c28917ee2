/*
 * Each query call acts only as a trigger: it launches background work and returns no cursor. That
 * work continues only when the desktop badge is not ignored and the app's notifications are
 * disabled; it then adds a local message and refreshes the launcher badge. The path runs from
 * query through the activation or uptime check into insertMessage. insertMessage holds a
 * process-wide mutex while it checks the stored year-month and a stored counter, so at most one
 * message is added per calendar month and only while that counter is below three. Insert, update,
 * delete and getType do no work.
 */
package com.vivo.minigamecenter.top.childpage.messagebox.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.SystemClock
import app.coroutine.AppScope
import app.message.LocalMessage
import app.util5.AppPreferences
import badge.NotificationBadge
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModel
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModelHolder
import com.vivo.minigamecenter.core.common.viewmodel.BadgeCounts
import com.vivo.minigamecenter.core.data.respository.MessageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.vivo.ic.VLog
import androidx.core.app.NotificationManagerCompat
import java.util.Calendar

public class AppNotificationContentProvider() : ContentProvider() {


    companion object {
        private const val TAG = "AppNotificationContentProvider"
        /**
         * Lives in the companion, so every provider instance in the process shares it; it keeps
         * the month check, the count read and the count save from interleaving across concurrent
         * queries.
         */
        private val insertMutex = Mutex()
        /**
         * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
         */
        private const val OVER_THREE_DAYS = 3 * 24 * 60 * 60 * 1000L
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        try {
            // Work runs asynchronously on AppScope, so the caller always gets null at once and
            // never sees the outcome; both try blocks swallow any exception.
            AppScope.scope.launch(Dispatchers.Default) {
                try {
                    if (GlobalConfigManager.config.ignoreDesktopBadge) {
                        return@launch
                    }
                    val isNotificationEnabled =
                        NotificationManagerCompat.from(
                            context!!
                        ).areNotificationsEnabled()
                    // Only proceeds when notifications are disabled for the app.
                    if (isNotificationEnabled) return@launch
                    if (AppPreferences.getMiniAppActivated()) {
                        insertMessage()
                    } else {
                        // When the mini app is not activated, a message is added only once the
                        // device has been up three days since boot.
                        if (isOverThreeDays()) {
                            insertMessage()
                        }
                    }
                } catch (ex: Exception) {
                    // do nothing
                }
            }
        } catch (ex: Exception) {
            // do nothing
        }
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(
        uri: Uri,
        values: ContentValues?,
    ): Uri? {
        return null
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0;
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }


    fun getYearMonth(): String {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        // The month is not zero-padded: for month 3 the result is the year's digits followed by
        // "3", for month 11 by "11".
        return year.toString() + month.toString()
    }




    private suspend fun insertMessage() {
        try {
            insertMutex.withLock {
            // isCurrentMonth saves the current year-month when it differs, so only the first call
            // in a new month gets past here. That month stays recorded even if the count limit or
            // an exception then stops the insert.
            if (isCurrentMonth()) {
                return
            }
            val count: Int = AppPreferences.getMiniShowRedCount()
            if (count < 3) {
                // The repository insert and the badge update run on the main thread; the count is
                // saved back only after they return.
                withContext(Dispatchers.Main) {
                    val context = context!!
                    val messageRepository =
                        MessageRepository.getInstance(context)
                    val message = LocalMessage()
                    messageRepository.insertMessageData(message)
                    val viewModel: AppViewModel? =
                        AppViewModelHolder.getViewModel()
                    // The badge shows the total from the shared view model, or 0 when no view
                    // model is held.
                    NotificationBadge.setBadgeCount(if (viewModel != null) BadgeCounts.getTotalBadgeCount(viewModel) else 0)
                        .showBadge()
                }
                AppPreferences.saveMiniShowRedCount(count + 1)
            }
            }
        } catch (ex: Throwable) {
            VLog.d(TAG, "enqueue error", ex)
        }
    }

    fun isOverThreeDays(): Boolean {
        val realtime = SystemClock.elapsedRealtime()
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so this condition
        // starts over after every reboot.
        return realtime >= OVER_THREE_DAYS
    }

    fun isCurrentMonth(): Boolean {
        val preYearMonth: String? = AppPreferences.getYearMonth()
        val currentYearMonth = getYearMonth()

        return if (currentYearMonth != preYearMonth) {
            AppPreferences.saveYearMonth(currentYearMonth)
            return false
        } else {
            true
        }
    }


}
