/*
 * Drives CalendarOperate against an in-memory calendar provider registered in Robolectric under
 * the calendar authority. The test sets the application holders and privacy consent, grants the
 * calendar permissions, then inserts the same reminder twice. Each attempt reports through the
 * insert callback or the operate callback, and their messages collect in results. Callbacks can
 * arrive after insertCalendarIfPermitted returns, so waitForResult runs the main looper until the
 * expected number of messages is there. The provider's lists then show what was written.
 */
package com.vivo.minigamecenter.core.calendar

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import app.storage.PrefsAccessor
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.core.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A web page's calendar reminder goes into the system calendar once, with its reminder. */
@RunWith(RobolectricTestRunner::class)
class CalendarOperateTest {
    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<String>()

    /** The system calendar: one calendar, events and reminders kept in memory. */
    class SystemCalendar : ContentProvider() {
        val events = mutableListOf<ContentValues>()
        val reminders = mutableListOf<ContentValues>()
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        // The calendar lookup gets one row with id 1. Any other URI is matched against stored
        // events: the last selection argument must equal customAppUri, and when there is more than
        // one argument the first two must equal dtstart and dtend. A matching event returns its
        // position plus one, the same id that insert hands out. For example, after one insert, a
        // query whose last argument is that event's customAppUri returns one row with id 1.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf("_id")).apply {
                if (uri == CalendarContract.Calendars.CONTENT_URI) addRow(arrayOf<Any>("1"))
                else events.withIndex().filter { (_, e) -> args!!.last() == e.getAsString("customAppUri") &&
                    (args.size == 1 || args[0] == e.getAsString("dtstart") && args[1] == e.getAsString("dtend")) }
                    .forEach { addRow(arrayOf<Any>(it.index + 1)) }
            }
        // Reminder URIs go to reminders and every other URI goes to events. The returned id is the
        // list size after adding, so the first event gets id 1, which the test later finds as the
        // reminder's EVENT_ID.
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val rows = if (uri == CalendarContract.Reminders.CONTENT_URI) reminders else events
            rows.add(values!!)
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        // Delete and update change nothing and report zero rows, so the lists hold exactly what
        // was inserted.
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Runs after each test: it touches the consent flag and reloads tourist mode state, both of
     * which the test changed.
     */
    @After
    fun tearDown() {
        PrefsAccessor.getFlag("agree_private_policy", false)
        TouristModeManager.loadState()
    }

    /**
     * Polls up to 250 times, about 20 ms apart (roughly five seconds). Each pass runs pending
     * main-looper tasks and returns as soon as results holds count entries. On timeout it returns
     * quietly, and the assertEquals on results reports what is missing.
     */
    private fun waitForResult(count: Int) {
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (results.size >= count) return
            Thread.sleep(20)
        }
    }

    @Test
    fun reminderIsInsertedOnceWithItsAlert() {
        BaseApplication.instance = app
        AppUtils.application = app
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        // With both permissions granted, insertCalendarIfPermitted goes ahead.
        // setupContentProvider registers SystemCalendar and returns the instance whose lists are
        // checked at the end.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val calendar = Robolectric.setupContentProvider(SystemCalendar::class.java, CalendarContract.AUTHORITY)
        // The event runs from time 1000 to 2000; the last argument, 5, comes back below as the
        // reminder's MINUTES.
        val operate = CalendarOperate(app, CalendarOperate.CalendarInfo(1000L, 2000L, "Game day", "vmini://game", 5))
        operate.insertCallback = object : CalendarOperate.InsertCallback {
            override fun onInsertFailure(code: Int) { results.add("insert failed $code") }
            override fun onInsertSuccess() { results.add("inserted") }
        }
        operate.callback = object : CalendarOperate.OperateCallback {
            override fun onFailure(code: Int) { results.add("failed $code") }
            override fun onSuccess() { results.add("ok") }
        }

        operate.insertCalendarIfPermitted()
        waitForResult(1)
        assertTrue(operate.checkCalendarHasSet())
        // The same event again: checkCalendarHasSet already finds it, so the operate callback
        // reports failure code 2 and events still holds one row.
        operate.insertCalendarIfPermitted()
        waitForResult(2)

        assertEquals(listOf("inserted", "failed 2"), results)
        assertEquals(1, calendar.events.size)
        assertEquals("Game day", calendar.events[0].getAsString(CalendarContract.Events.TITLE))
        assertEquals(5L, calendar.reminders[0].getAsLong(CalendarContract.Reminders.MINUTES))
        assertEquals("1", calendar.reminders[0].getAsString(CalendarContract.Reminders.EVENT_ID))
    }
}
