/*
 * Checks that routing to the rules path ends in the rules activity, and that its web view loads a
 * page served by the local content server. The test routes from a bare activity and reads the
 * started intent back through Robolectric's shadow. It then builds the rules activity from that
 * intent, and restoreServer puts the content-server property back afterwards.
 */
package com.vivo.minigamecenter.page.welfare.childpage.rules

import android.app.Activity
import android.content.Intent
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

@RunWith(RobolectricTestRunner::class)

class WelfareRulesPageTest {
    /**
     * Read once when the test instance is built, before the test starts the server and may change
     * the property.
     */
    private val previousUrl: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServer() {
        // A null snapshot means the property was unset, so it is cleared rather than given a
        // leftover value.
        previousUrl?.let { System.setProperty(ContentServer.SETTING, it) } ?: System.clearProperty(ContentServer.SETTING)
    }

    @Test
    fun rulesRouteShowsTheRulesPageOfTheContentServer() {
        // The expected URL is the base returned by start() with the page path appended.
        val url = ContentServer.start() + "page/ruleUrl"
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/rules") {
            interceptor = { intent ->
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("url", url)
            }
        }
        val intent = shadowOf(from).nextStartedActivity
        val rules = Robolectric.buildActivity(WelfareRulesActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(rules.webView).lastLoadedUrl)
    }
}
