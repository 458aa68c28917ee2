/*
 * Adds, finds and removes one calendar event and its reminder through the Android CalendarContract
 * provider, using the CalendarInfo given to the constructor. Events are linked back to that info
 * through the customAppUri column: insertion writes CalendarInfo.uri there, and the check and
 * delete queries select on it, optionally also on exact start and end times. Provider work runs on
 * Dispatchers.IO, either in GlobalScope or in the caller's coroutine, and results reach
 * OperateCallback or InsertCallback on Dispatchers.Main with numeric codes. The public entry
 * points check READ_CALENDAR and WRITE_CALENDAR first; without them a permission request runs, and
 * the operation continues only from its granted callback.
 */
package com.vivo.minigamecenter.core.calendar

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import android.provider.Settings
import android.text.TextUtils
import com.torviria.widget.dialog.e_2
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.core.util.ActivityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.permission.PermissionManager
import app.permission.ResultCallback
import com.vivo.minigamecenter.R.string as StringRes
import app.util5.TouristModeManager
import java.util.TimeZone
import com.vivo.ic.VLog

/**
 * 日历插入、调用
 */
class CalendarOperate(
        private val context: Context,
        private var calendarInfo: CalendarInfo
) {
    companion object {
        /**
         * Log tag shared by every VLog call in this class.
         */
        private const val TAG = "Web_CalendarOperate"
    }

    /**
     * Listener for OperateCallback results; deleteCalendar uses it only when no operateCallback
     * argument is passed, and insertion reports some failures here too.
     */
    var callback: OperateCallback? = null
    /**
     * Receives the reminder-insert outcome and exception failures (code 3) from
     * insertCalendarOnly.
     */
    var insertCallback: InsertCallback? = null

    /**
     * remindTime goes into Reminders.MINUTES, so the default of 1 asks for an alert one minute
     * before startTime; startTime and endTime are written directly as DTSTART and DTEND.
     */
    data class CalendarInfo(
        val startTime: Long,
        val endTime: Long,
        val title: String,
        val uri: String,
        val remindTime: Long = 1,
        val remindMethod: Int = Reminders.METHOD_ALERT
    ) {
        /**
         * Unlike the generated data-class form, this puts title and uri in quotes; deleteCalendar
         * logs it at its start.
         */
        override fun toString(): String {
            return "CalendarInfo(startTime=$startTime, endTime=$endTime, title='$title', uri='$uri', remindTime=$remindTime, remindMethod=$remindMethod)"
        }
    }

    /**
     * Codes used by this class: 1 means a provider write failed or no calendar exists, 2 means no
     * matching event or an event already set, and 3 means an exception was thrown.
     */
    interface OperateCallback {
        fun onFailure(code: Int)
        fun onSuccess()
    }

    interface InsertCallback {
        fun onInsertFailure(code: Int)
        fun onInsertSuccess()
    }

    /**
     * 在 IO 线程检查该日历事件是否已经被设置
     */
    suspend fun checkCalendarHasSetAsync(): Boolean {
        // Moves the blocking provider queries off the calling thread; the result is whatever
        // checkCalendarHasSet returns with needTime left at true.
        return withContext(Dispatchers.IO) {
            checkCalendarHasSet()
        }
    }

    /**
     * 检查该日历事件是否已经被设置，如果已经设置过了不能再设置
     */
    fun checkCalendarHasSet(needTime: Boolean = true): Boolean {
        var hasSet = false
        // Returns false before touching the provider when TouristModeManager.isAgreedCached() is
        // false, so callers cannot tell this case apart from an event that is not set.
        if (!TouristModeManager.isAgreedCached()) {
            return false
        }

        // 校验日历权限
        if (!hasCalendarPermission()) {
            return false
        }

        var calendarCursor: Cursor? = null
        var eventCursor: Cursor? = null

        try {
            // Only the _id of the first calendar row is read; if no calendar exists, the method
            // stops and returns false.
            calendarCursor = context.contentResolver?.query(
                CalendarContract.Calendars.CONTENT_URI, arrayOf("_id"), null, null, null
            )
            var channelName: String?
            if (calendarCursor != null && calendarCursor.count > 0) {
                calendarCursor.moveToFirst()
                channelName = calendarCursor.getString(0)
            } else {
                channelName = null
            }

            if (TextUtils.isEmpty(channelName)) {
                return false
            } else {
                // With needTime true, an event stored with start 1000, end 2000 and uri X matches
                // only that exact triple; with needTime false, any event with uri X matches,
                // whatever its times.
                eventCursor = if (needTime) {
                    context.contentResolver?.query(
                            CalendarContract.Events.CONTENT_URI,
                            arrayOf("_id"),
                            "dtstart=? and dtend =? and customAppUri =? ", arrayOf(
                            calendarInfo.startTime.toString(),
                            calendarInfo.endTime.toString(),
                            calendarInfo.uri),
                            null)
                } else {
                    context.contentResolver?.query(
                            CalendarContract.Events.CONTENT_URI,
                            arrayOf("_id"), "customAppUri =? ", arrayOf(
                            calendarInfo.uri),
                            null)
                }
                // A single matching row is enough for true; duplicates are not counted.
                if (eventCursor != null && eventCursor.count > 0) {
                    hasSet = true
                }
                VLog.d(TAG, "checkHasSet set=$hasSet")
                return hasSet
            }
        } catch (e: Exception) {
            // Any query exception is logged and the method falls through to return false, so an
            // error reads as not set.
            VLog.e(TAG, "checkHasSet fail error=$e")
            VLog.d(TAG, "checkHasSet not set")
        } finally {
            // Both cursors are closed here on every path, including the early return inside the
            // try.
            calendarCursor?.close()
            eventCursor?.close()
        }
        return false
    }

    /**
     * 判断是否有日历权限
     * @return true 有日历权限
     */
    fun hasCalendarPermission(): Boolean {
        val applicationContext = AppUtils.getApp()
        // Both permissions must be granted; having only one of them counts as no permission.
        return if (PermissionManager.arePermissionsGranted(applicationContext,
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                )) {
            VLog.d(TAG, "isPermissionsGranted true")
            true
        } else {
            VLog.d(TAG, "isPermissionsGranted false")
            false
        }
    }

    /**
     * 删除日历，如果需要根据 uri 删除，不管 startTime endTime 即可
     * 最终还是要删除完全该日历事件
     * @param info
     */
    fun deleteCalendar(needTime: Boolean, info: CalendarInfo, operateCallback: OperateCallback?) {
        VLog.d(TAG, "deleteCalendar start, calendarInfo = $info")
        // Runs fire-and-forget in GlobalScope, so the work is not cancelled with any screen;
        // results are posted back on Main.
        GlobalScope.launch(Dispatchers.IO) {
            var calendarCursor: Cursor? = null
            var eventCursor: Cursor? = null
            try {
                // As in the check, the first calendar's _id must exist, or the result is
                // onFailure(2).
                calendarCursor = context.contentResolver?.query(
                    CalendarContract.Calendars.CONTENT_URI, arrayOf("_id"), null, null, null
                )
                var channelName: String? = null
                if (calendarCursor != null && calendarCursor.count > 0) {
                    calendarCursor.moveToFirst()
                    channelName = calendarCursor.getString(0)
                }
                if (!channelName.isNullOrEmpty()) {
                    eventCursor = if (needTime) {
                        // 只删与当前事件相关的日历
                        context.contentResolver?.query(
                                CalendarContract.Events.CONTENT_URI,
                                arrayOf("_id"),
                                "dtstart=? and dtend =? and customAppUri =? ", arrayOf(
                                info.startTime.toString(),
                                info.endTime.toString(),
                                info.uri),
                                null)
                    } else {
                        // 删除所有该event相关即可
                        context.contentResolver?.query(
                                CalendarContract.Events.CONTENT_URI,
                                arrayOf("_id"), "customAppUri =? ", arrayOf(
                                info.uri),
                                null)
                    }
                    // Every matched row is deleted one by one by appending its _id to the Events
                    // URI, first row before the loop, the rest inside it.
                    if (eventCursor != null && eventCursor.count > 0) {
                        eventCursor.moveToFirst()
                        var row = context.contentResolver?.delete(
                            ContentUris.withAppendedId(
                                CalendarContract.Events.CONTENT_URI, eventCursor.getLong(0)),
                            null,
                            null)
                        while (eventCursor.moveToNext()) {
                            row = context.contentResolver?.delete(
                                    ContentUris.withAppendedId(
                                            CalendarContract.Events.CONTENT_URI,
                                            eventCursor.getLong(0)),
                                    null,
                                    null)
                        }
                        withContext(Dispatchers.Main) {
                            val successCallback = operateCallback ?: callback
                            // Only the row count from the last delete decides the result: a null
                            // resolver or any count other than -1 is treated as success, and -1
                            // gives code 1.
                            if (row == null || row != -1) {
                                successCallback?.onSuccess()
                            } else {
                                successCallback?.onFailure(1)
                            }
                        }
                    } else {
                        // Reached when nothing matches the selection; reported as code 2, the same
                        // code as a missing calendar.
                        withContext(Dispatchers.Main) {
                            val failCallback = operateCallback ?: callback
                            failCallback?.onFailure(2)
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        val failCallback = operateCallback ?: callback
                        failCallback?.onFailure(2)
                    }
                }
            } catch (e: Exception) {
                // Any exception during query or delete is reported as code 3 and logged.
                withContext(Dispatchers.Main) {
                    val failCallback = operateCallback ?: callback
                    failCallback?.onFailure(3)
                }
                VLog.e(TAG, "deleteCalendar fail error=$e")
            } finally {
                calendarCursor?.close()
                eventCursor?.close()
            }
        }
    }

    /**
     * 如果有权限会直接删除日历，没有权限会先请求权限，然后删除
     * @param needTime
     */
    fun deleteCalendarIfPermitted(needTime: Boolean = true, operateCallback: OperateCallback? = null) {
        // Deletion uses the CalendarInfo held by this instance, not a caller-supplied one.
        if (hasCalendarPermission()) {
            // 有权限，直接删除
            deleteCalendar(needTime, calendarInfo, operateCallback)
        } else {
            // 没有权限，请求权限
            requestCalendarPermission(object : ResultCallback<List<String>> {
                // Deletion runs only from the granted callback; if permission is refused, no
                // operateCallback result is delivered.
                override fun onResult(data: List<String>) {
                    // 请求到权限，执行删除
                    deleteCalendar(needTime, calendarInfo, operateCallback)
                }
            })
        }
    }

    /**
     * Opens the system details page for this app's own package; resolveActivity is checked first
     * so a device without that screen only logs instead of throwing.
     */
    private fun openAppDetailSettings(context: Context) {
        val appDetail = Intent()
        appDetail.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        appDetail.data = Uri.parse("package:${context.packageName}")
        try {
            // Exceptions from starting the activity are printed and not rethrown.
            if (context.packageManager.resolveActivity(appDetail, 0) != null) {
                context.startActivity(appDetail)
            } else {
                VLog.d(TAG, "start detail settings activity failed")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 先判断是否有权限，有权限直接插入日历事件
     * 没有权限时先请求用户权限，再插入日历事件
     */
    fun insertCalendarIfPermitted() {
        // Always inserts with the duplicate check on, so an existing matching event is never added
        // twice through this path.
        if (hasCalendarPermission()) {
            // 有权限，直接插入
            insertCalendar(true)
        } else {
            // 没有权限，请求权限
            requestCalendarPermission(object : ResultCallback<List<String>> {
                override fun onResult(data: List<String>) {
                    // 请求到权限，执行插入
                    insertCalendar(true)
                }
            })
        }
    }

    /**
     * With checkHasSet true, an event already present with the same times and uri ends with
     * callback?.onFailure(2) and nothing is inserted.
     */
    private fun insertCalendar(checkHasSet: Boolean) {
        VLog.d(TAG, "insertCalendar start")
        GlobalScope.launch(Dispatchers.IO) {
            if (checkHasSet && checkCalendarHasSet()) {
                // 日历事件已经被设置过，不用再设置了
                withContext(Dispatchers.Main) {
                    callback?.onFailure(2)
                }
                return@launch
            }
            insertCalendarOnly()
        }
    }

    /**
     * Must be called off the main thread; it switches to Main only to deliver results.
     */
    private suspend fun insertCalendarOnly() {
        var calendarCursor: Cursor? = null
        try {
            // The first calendar row's _id becomes the event's CALENDAR_ID; with no calendar,
            // callback?.onFailure(1) is sent.
            calendarCursor = context.contentResolver?.query(
                    CalendarContract.Calendars.CONTENT_URI, arrayOf("_id"), null, null, null
            )
            var channelName: String?
            if (calendarCursor != null && calendarCursor.count > 0) {
                calendarCursor.moveToFirst()
                channelName = calendarCursor.getString(0)
            } else {
                channelName = null
            }
            if (!channelName.isNullOrEmpty()) {
                val startAndEndValues = ContentValues()
                // The device's default time zone is stored with the event, and the provider
                // requires a time zone for a timed event.
                startAndEndValues.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                startAndEndValues.put(Events.CALENDAR_ID, channelName)
                startAndEndValues.put(Events.DTSTART, calendarInfo.startTime)
                startAndEndValues.put(Events.DTEND, calendarInfo.endTime)
                startAndEndValues.put(Events.TITLE, calendarInfo.title)
                // This uri is the key that later check and delete queries match on, and the
                // package name records which app the event links to.
                startAndEndValues.put(Events.CUSTOM_APP_URI, calendarInfo.uri)
                startAndEndValues.put(Events.CUSTOM_APP_PACKAGE, context.packageName)
                val insertUri = context.contentResolver?.insert(
                    CalendarContract.Events.CONTENT_URI,
                    startAndEndValues)
                insertUri?.let {
                    // The new row id is parsed from the returned URI; a null URI skips the block
                    // and sends no callback at all.
                    val rowId = ContentUris.parseId(it)
                    if (rowId < 0) {
                        // 插入日历事件失败
                        withContext(Dispatchers.Main) {
                            callback?.onFailure(1)
                        }
                    } else {
                        val reminderValues = ContentValues()
                        // The reminder is linked by the event URI's last path segment, which is
                        // the event's row id.
                        reminderValues.put(Reminders.EVENT_ID, it.lastPathSegment)
                        reminderValues.put(Reminders.MINUTES, calendarInfo.remindTime)
                        reminderValues.put(Reminders.METHOD, calendarInfo.remindMethod) // 提醒方式
                        val uri = context.contentResolver?.insert(
                                CalendarContract.Reminders.CONTENT_URI,
                                reminderValues)
                        withContext(Dispatchers.Main) {
                            // Reminder success or failure goes to insertCallback; a null URI or
                            // negative id counts as failure code 1, although the event row itself
                            // stays inserted.
                            if (uri == null || ContentUris.parseId(uri) < 0) {
                                // 插入reminder事件失败
                                insertCallback?.onInsertFailure(1)
                            } else {
                                // 插入reminder事件成功
                                insertCallback?.onInsertSuccess()
                            }
                        }
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback?.onFailure(1)
                }
            }
        } catch (e: Exception) {
            // Any exception, including one thrown by the insert calls, is reported through
            // insertCallback as code 3.
            withContext(Dispatchers.Main) {
                insertCallback?.onInsertFailure(3)
            }
            VLog.e(TAG, "insertCalendar fail error=$e")
        } finally {
            calendarCursor?.close()
        }
    }

    /**
     * Before Android M, permissions are granted at install, so false is returned there.
     */
    private fun isPermissionPermanentlyDenied(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }
        val activity = ActivityUtils.findActivity(context)
        // Called after a denial, where a false rationale flag means the user chose not to be asked
        // again or policy blocks the request; either permission in that state gives true, and no
        // resolvable activity gives false.
        if (activity != null && !activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)) {
            return true
        }
        val activity1 = ActivityUtils.findActivity(context)
        return activity1 != null && !activity1.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)
    }

    /**
     * Request calendar permission
     */
    private fun requestCalendarPermission(callback: ResultCallback<List<String>>) {
        // Both calendar permissions are requested together as one group, and the given callback
        // runs only when they are granted.
        PermissionManager.createHelper(context)
                .setPermissionGroup(arrayOf(
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
                ))
                .setGrantedCallback(callback)
                .setDeniedCallback(object : ResultCallback<List<String>> {
                    override fun onResult(data: List<String>) {
                        // An ordinary denial does nothing; the dialog appears only when
                        // isPermissionPermanentlyDenied reports that asking again will not work.
                        if (isPermissionPermanentlyDenied()) {
                            // 永久拒绝或系统禁用，弹框引导到系统页面开启权限
                            showPermissionDeniedDialog(context)
                        }
                    }
                })
                .request()
        VLog.d(TAG, "requestPermission")
    }

    /**
     * The handler given with mini_core_permission_deny_ok opens the app details settings, and the
     * one given with mini_core_permission_deny_cancel does nothing.
     */
    private fun showPermissionDeniedDialog(context: Context) {
        val permissionName = "日程"
        val rm = context.resources
        var content = "vivo小游戏在以下特定场景可能需要向您申请存储权限"
        if (rm != null) {
            // The format string gets permissionName twice; the literal fallback is used only when
            // resources are null.
            content = String.format(rm.getString(StringRes.mini_core_permission_deny_content), permissionName, permissionName)
        }

        val dialog =
                e_2(context, -2)
                        .W(StringRes.mini_core_permission_deny_title)
                        .E(content)
                        .c0(StringRes.mini_core_permission_calendar_sub_content_text)
                        .S(StringRes.mini_core_permission_deny_ok) { dialog, which -> openAppDetailSettings(context) }
                        .Q(StringRes.mini_core_permission_deny_cancel) { _, _ -> }
                        .c()
            // Touching outside does not dismiss the dialog, so the user must choose one of its two
            // buttons.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
    }
}
