/*
 * Drives H5Activity under Robolectric. Each test routes "/h5" from a throwaway activity, builds
 * the page from the intent the router started, and then checks either the URL its web view loaded
 * or what a page-side call does to consent. The content-server property is restored after each
 * test, and consent state is reloaded before each, so one test's consent does not carry into the
 * next.
 */
package com.vivo.minigamecenter.page.webview

import android.app.Activity
import android.content.DialogInterface
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.TouristModeManager
import com.torviria.widget.dialog.d_2
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)

class H5ActivityTest {
    /**
     * Read when JUnit builds the test instance, which is before the test body runs.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Before
    fun freshConsentState() = TouristModeManager.loadState()

    /**
     * The router only starts an intent, and the shadow's nextStartedActivity hands it over.
     * Building H5Activity from that intent with setup() runs create, start and resume, so the
     * page's start-up is done before the test inspects it.
     */
    private fun openH5(url: String): H5Activity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/h5") { interceptor = { it.putExtra("url", url) } }
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(H5Activity::class.java, intent).setup().get()
    }

    /** The /h5 route opens the immersive page, which loads its URL on the content server. */
    @Test
    fun h5RouteLoadsThePageOfTheContentServer() {
        // The query string is part of the expected value: the page must load the URL as given,
        // query included.
        val url = ContentServer.start() + "page/policyUrl?sink=1"
        val activity = openH5(url)
        assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)
    }

    /** The page's "showComplianceDialog" call shows the consent dialog; agreeing stores the consent. */
    @Test
    fun pageAsksForConsentAndAgreeStoresIt() {
        val activity = openH5(ContentServer.start() + "page/userUrl")
        activity.webView!!.execute("showComplianceDialog", "{}", "cb")
        // Idling the main looper runs what the call posted, so the dialog exists before it is
        // looked up.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as d_2
        assertTrue(dialog.isShowing)
        dialog.f(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idled again so the click's handling finishes before the consent state is read.
        ShadowLooper.idleMainLooper()
        assertTrue(TouristModeManager.isAgreed())
        assertFalse(TouristModeManager.isTouristMode())
    }

    /** Disagreeing leaves consent unstored and puts the app in basic (tourist) mode. */
    @Test
    fun disagreeEntersBasicMode() {
        val activity = openH5(ContentServer.start() + "page/userUrl")
        activity.webView!!.execute("showComplianceDialog", "{}", "cb")
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as d_2).f(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(TouristModeManager.isAgreed())
        assertTrue(TouristModeManager.isTouristMode())
    }
}
