/*
 * Checks the sign-in reminder switch when a SignInTitleView is its checked-change listener. With
 * notifications allowed, turning it on or off stores the "sign_in_note_status" preference and
 * shows the matching toast. With notifications disabled, turning it on still stores true but shows
 * a dialog and no toast. The first test polls the preference with waitFor, draining the main
 * looper between tries.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import app.storage.PrefsAccessor
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SignInReminderSwitchTest {
    /**
     * Tries up to 200 times with 10 ms sleeps, about two seconds, then returns without failing;
     * the assertion that follows each call reports a timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            if (done()) return
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun reminderSwitch(activity: Activity): VLoadingMoveBoolButton {
        val title = SignInTitleView(activity)
        // The title view serves only as the listener; it is never added to the activity's views.
        return VLoadingMoveBoolButton(activity).apply { setCompatCheckedChangedListener(title) }
    }

    @Test
    fun switchingOnAndOffSavesTheReminderWithNotificationsAllowed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val switch = reminderSwitch(activity)

        switch.isChecked = true
        // Default false, so the wait ends only once true has actually been stored.
        waitFor { PrefsAccessor.getBoolean("sign_in_note_status", false) }
        assertTrue(PrefsAccessor.getBoolean("sign_in_note_status", false))
        assertEquals(activity.getString(R.string.mini_sign_in_note_open), ShadowToast.getTextOfLatestToast())

        switch.isChecked = false
        // Default true here, so the wait ends only on a stored false, not on a missing key.
        waitFor { !PrefsAccessor.getBoolean("sign_in_note_status", true) }
        assertFalse(PrefsAccessor.getBoolean("sign_in_note_status", true))
        assertEquals(activity.getString(R.string.mini_sign_in_note_close), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun switchingOnWithNotificationsOffKeepsTheReminderAndAsksForThem() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .setNotificationsEnabled(false)

        reminderSwitch(activity).isChecked = true
        // A single drain of the main looper is all this test allows before asserting, with no
        // polling.
        ShadowLooper.idleMainLooper()

        assertTrue(PrefsAccessor.getBoolean("sign_in_note_status", false))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // A null text means no toast was shown at all during this test.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }
}
