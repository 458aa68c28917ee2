/*
 * Checks that the "/h5/noNight" route, given a URL and the enableFontMultiple flag, opens
 * H5NoNightActivity, and that its web view loads that URL unchanged. The content-server property
 * is restored after the test.
 */
package com.vivo.minigamecenter.page.webview

import android.app.Activity
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.TouristModeManager
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The no-night web page, opened through "/h5/noNight" with the extras AdFreeManager puts in. */
@RunWith(RobolectricTestRunner::class)

class H5NoNightActivityTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun noNightRouteLoadsThePageOfTheContentServer() {
        // Consent state is reloaded first, so the page opens from the stored state.
        TouristModeManager.loadState()
        val url = ContentServer.start() + "page/policyUrl?hidetitle=1&sink=1&ignoreDark=1"
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/h5/noNight") {
            // The interceptor adds both extras to the routed intent before it is started.
            interceptor = { it.putExtra("url", url); it.putExtra("enableFontMultiple", true) }
        }
        // The intent the router started is replayed into a real H5NoNightActivity.
        val page = Robolectric.buildActivity(H5NoNightActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        assertEquals(url, shadowOf(page.webView).lastLoadedUrl)
    }
}
