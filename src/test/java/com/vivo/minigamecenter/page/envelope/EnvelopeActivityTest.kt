package com.vivo.minigamecenter.page.envelope

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import app.util5.WorkerThread
import app.zalvino.CommonPreferencesManager
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.router.RouterActivity
import com.vivo.minigamecenter.widgets.state.ErrorView
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import app.util5.AppPreferences
import app.router.VRouter
import app.router.dsl.openPath
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    /** The reload after a failed page keeps the game that the page was opened for in the saved login. */
    @Test
    fun theReloadAfterAFailedPageKeepsItsGame() {
        AppPreferences.setAgreePrivatePolicy()
        val url = ContentServer.start() + "page/userUrl"
        val intent = Intent().putExtra("url", url).putExtra("packageName", "com.example.game").putExtra("type", "1")
        val activity = Robolectric.buildActivity(EnvelopeActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), EnvelopeActivity::class.java)).setup().get()
        // as the web client reports a page that failed to load
        activity.onReceiverdError(url)
        val errorView = activity.findViewById<ErrorView>(R.id.envelope_error_layout)
        assertEquals(View.VISIBLE, errorView.visibility)
        // its reload button
        errorView.onClick(errorView)
        assertEquals(View.GONE, errorView.visibility)

        val saved = CountDownLatch(1)
        WorkerThread.post(Runnable { saved.countDown() })
        assertTrue(saved.await(10, TimeUnit.SECONDS))
        assertEquals("com.example.game", CommonPreferencesManager.getUserInfo().packageName)
        assertEquals("1", CommonPreferencesManager.getUserInfo().type)
    }
}
