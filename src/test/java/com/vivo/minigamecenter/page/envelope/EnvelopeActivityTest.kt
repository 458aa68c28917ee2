package com.vivo.minigamecenter.page.envelope

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.vivo.minigamecenter.core.router.RouterActivity
import app.util5.AppPreferences
import app.router.VRouter
import app.router.dsl.openPath
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.findViews

@RunWith(RobolectricTestRunner::class)

class EnvelopeActivityTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    /** After consent, the /envelope route opens the envelope page, which loads its url from the content server (signed out). */
    @Test
    fun envelopeRouteLoadsItsPage() {
        AppPreferences.setAgreePrivatePolicy()
        val url = ContentServer.start() + "page/userUrl"
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/envelope") { interceptor = { it.putExtra("url", url) } }
        val intent = shadowOf(from).nextStartedActivity
        val activity = Robolectric.buildActivity(EnvelopeActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(findViews(activity.window.decorView) { it is WebView }.firstOrNull() as WebView?).lastLoadedUrl)
    }

    /** A link to the envelope page whose page url holds a percent sign that starts no escape opens that page as it stands. */
    @Test
    fun aLinkWhoseUrlHoldsAPercentSignOpensItsPage() {
        AppPreferences.setAgreePrivatePolicy()
        val url = ContentServer.start() + "page/userUrl?off=50%"
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("vmini://minigame.example/envelope?url=" + Uri.encode(url)))
        val router = Robolectric.buildActivity(RouterActivity::class.java, link).setup().get()
        val activity = Robolectric.buildActivity(EnvelopeActivity::class.java, shadowOf(router).nextStartedActivity).setup().get()
        assertEquals(url, shadowOf(findViews(activity.window.decorView) { it is WebView }.firstOrNull() as WebView?).lastLoadedUrl)
    }
}
