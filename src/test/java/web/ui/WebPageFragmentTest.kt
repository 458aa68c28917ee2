package web.ui

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.home.ui.FragmentController
import app.jsbridge.WebSettingsHelper
import app.registry.ServiceLocator
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import contentserver.ContentServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import web.WebFragmentHelper

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WebPageFragmentTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }


    /** The fragment controller that the application registers builds the web tab, which loads the content server's page. */
    @Test
    fun webFragmentLoadsThePageOfTheContentServer() {
        ServiceLocator.register(FragmentController::class.java, WebFragmentHelper())
        val url = ContentServer.start() + "page/policyUrl"
        val fragment = ServiceLocator.get(FragmentController::class.java)!!.findFragmentByTag(url)!!
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val container = fragment.requireView().findViewById<ViewGroup>(R.id.web_container)
        assertEquals(url, shadowOf(container.getChildAt(0) as WebView).lastLoadedUrl)
    }

    /** Taken off the screen and put back, the web tab builds a new web view, which loads the page again. */
    @Test
    fun aWebTabPutBackLoadsItsPageAgain() {
        val url = ContentServer.start() + "page/policyUrl"
        val fragment = WebFragmentHelper().findFragmentByTag(url)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val container = fragment.requireView().findViewById<ViewGroup>(R.id.web_container)
        assertEquals(url, shadowOf(container.getChildAt(0) as WebView).lastLoadedUrl)
    }

    /** The page's "isSysNotificationOpen" call reaches the notification handler: notifications allowed, no push switch on, so "0". */
    @Test
    fun notificationSwitchCallReachesItsHandler() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = VerticalScrollWebView(activity)
        WebSettingsHelper.registerAllHandlers(webView)
        webView.execute("isSysNotificationOpen", "{}", "cb")
        assertEquals("cb(" + JSONObject.quote("{\"result\":\"0\"}") + ")", shadowOf(webView).lastEvaluatedJavascript)
    }
}
