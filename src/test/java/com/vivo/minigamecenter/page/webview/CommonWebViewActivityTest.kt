package com.vivo.minigamecenter.page.webview

import android.app.Activity
import app.router.TestRoutes
import app.router.VRouter
import app.router.dsl.openPath
import contentserver.ContentServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.vivo.minigamecenter.core.base.BaseApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CommonWebViewActivityTest {

    private fun openWebPage(url: String): CommonWebViewActivity {
        TestRoutes.add("/webview", CommonWebViewActivity::class.java)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/webview") { interceptor = { it.putExtra("url", url) } }
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(CommonWebViewActivity::class.java, intent).setup().get()
    }

    /** The /webview route opens the common web page, which loads the URL on the content server. */
    @Test
    fun webviewRouteLoadsThePageOfTheContentServer() {
        val url = ContentServer.start() + "page/policyUrl"
        val activity = openWebPage(url)
        assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)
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
}
