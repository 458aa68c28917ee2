package com.vivo.minigamecenter.page.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.util5.AppPreferences
import com.vivo.minigamecenter.core.router.RouterActivity
import app.router.VRouter
import app.router.dsl.openPath
import contentserver.ContentServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)

class CommonWebViewActivityTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    private fun openWebPage(url: String): CommonWebViewActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/webview") { interceptor = { it.putExtra("url", url) } }
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(CommonWebViewActivity::class.java, intent).setup().get()
    }

    /** A page outside the trusted servers is not loaded. */
    @Test
    fun untrustedPageIsNotLoaded() {
        val activity = openWebPage("http://elsewhere.invalid/page")
        assertEquals(null, shadowOf(activity.webView).lastLoadedUrl)
    }

    /** The page's "softInputState" call reaches the handler that the page registered, which answers closed (1). */
    @Test
    fun softInputStateCallReachesItsHandler() {
        val activity = openWebPage(ContentServer.start() + "page/userUrl")
        activity.webView!!.execute("softInputState", "{}", "cb")
        assertEquals("cb(" + JSONObject.quote("{\"softInputState\":1}") + ")", shadowOf(activity.webView).lastEvaluatedJavascript)
    }

    /** A vmini link to /webview, after consent, goes through the router to the web page, which loads its url. */
    @Test
    fun webviewLinkOpensThePageThroughTheRouter() {
        AppPreferences.setAgreePrivatePolicy()
        val url = ContentServer.start() + "page/userUrl"
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("vmini://minigame.example/webview?url=" + Uri.encode(url)))
        val router = Robolectric.buildActivity(RouterActivity::class.java, link).setup().get()
        val next = shadowOf(router).nextStartedActivity
        val activity = Robolectric.buildActivity(CommonWebViewActivity::class.java, next).setup().get()
        assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)
    }
}
