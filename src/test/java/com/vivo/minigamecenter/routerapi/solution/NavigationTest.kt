/*
 * Three ways of starting a page are checked, each read back from the activity's next started
 * intent. A clickable link span opens the common web view with its url. The back-to-main helper
 * passes a link's sourcePkg on to the main page with sourceType "desktop". The router starts a
 * given intent after its interceptor has changed it.
 */
package com.vivo.minigamecenter.routerapi.solution

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.page.webview.CommonWebViewActivity
import app.router.VRouter
import com.vivo.minigamecenter.core.base.BackToMainHelper
import com.vivo.minigamecenter.page.mine.childpage.about.MiniClickableSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * This class serves only as the explicit target of the routed intent, so the test can check
     * the component name.
     */
    class WebActivity : Activity()

    /**
     * JUnit makes a new test instance for each test method, so every test starts with its own
     * activity and an empty queue of started intents.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun linkSpanOpensTheWebviewRouteWithItsUrl() {
        MiniClickableSpan("http://localhost/faq", null).onClick(View(activity))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebViewActivity::class.java.name, started.component?.className)
        assertEquals("http://localhost/faq", started.getStringExtra("url"))
    }

    @Test
    fun backToMainCarriesTheLinkSourceOrDesktop() {

        // The link has sourcePkg as a query parameter. The helper is expected to copy it as an
        // extra and to add the desktop source type.
        BackToMainHelper.startMainActivity(activity,
            Intent(Intent.ACTION_VIEW, Uri.parse("vmini://host/main?sourcePkg=com.example.app")))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("com.example.app", started.getStringExtra("sourcePkg"))
        assertEquals("desktop", started.getStringExtra("sourceType"))
    }

    @Test
    fun intentNavigationStartsTheGivenIntent() {
        VRouter.navigation(activity, Intent(activity, WebActivity::class.java)) {
            // The interceptor adds the url extra before the start, which the assertion on the
            // started intent then reads.
            interceptor = { it.putExtra("url", "http://localhost/") }
        }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component?.className)
        assertEquals("http://localhost/", started.getStringExtra("url"))
    }
}
