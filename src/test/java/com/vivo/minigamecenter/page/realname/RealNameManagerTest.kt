/*
 * Runs the real-name check with no user signed in and inspects the activity it starts. That
 * activity is the real-name page, given a device real-name URL that carries isShowIDClear=1, and
 * the manager still reports no verification.
 */
package com.vivo.minigamecenter.page.realname

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RealNameManagerTest {
    @Test
    fun signedOutUserGetsTheDeviceRealNamePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertFalse(RealNameManager.isLoggedIn())
        RealNameManager.checkRealName(activity)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RealNameActivity::class.java.name, started.component?.className)
        val url = started.getStringExtra("url")!!
        // The URL is passed as the failure message, so a failed check prints it.
        assertTrue(url, url.contains("/pass/device/realName"))
        assertTrue(url.contains("isShowIDClear=1"))
        assertFalse(RealNameManager.isRealNameVerified())
    }
}
