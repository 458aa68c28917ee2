package com.vivo.minigamecenter.pointsdk

import android.app.Activity
import com.vivo.minigamecenter.page.webview.H5Activity
import com.vivo.pointsdk.PointSdk
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DeviceDisplay
import testing.agreeOnTheSplash
import testing.waitFor

/** Agreeing to the policy at the first start starts the points SDK; a link that the SDK opens goes to the H5 page. */
@RunWith(RobolectricTestRunner::class)
class PointSdkManagerTest {
    @get:Rule
    val display = DeviceDisplay()

    @Test
    fun consentStartsThePointsSdkWhoseLinksOpenInTheH5Page() {
        // The SDK is one per process: an earlier test's start must not count.
        val jumps = PointSdk::class.java.getDeclaredField("pageJumpCallback").apply { isAccessible = true }
        jumps.set(PointSdk.getInstance(), null)
        agreeOnTheSplash()
        // The SDK's pages and pop-ups hand their links to the callback that the app registered at the start.
        waitFor { jumps.get(PointSdk.getInstance()) != null }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val link = ContentServer.start() + "page/pointTask"
        (jumps.get(PointSdk.getInstance()) as PointSdk.PageJumpCallback).onJump(from, link, 1)
        val page = shadowOf(from).nextStartedActivity
        assertEquals(H5Activity::class.java.name, page.component!!.className)
        assertEquals(link, page.getStringExtra("url"))
    }
}
