/*
 * Checks that the help page loads its "url" extra into its web view only for a page on the local
 * content server. open builds FAQActivity from an intent carrying the url and returns its web
 * view. That web view's shadow reports the last loaded url, or null when nothing was loaded.
 */
package com.vivo.minigamecenter.page.mine.childpage.faq

import android.content.Intent
import android.webkit.WebView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class FAQPageTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    private fun open(url: String): WebView {
        val intent = Intent(RuntimeEnvironment.getApplication(), FAQActivity::class.java).putExtra("url", url)
        val activity = Robolectric.buildActivity(FAQActivity::class.java, intent).setup().get()
        return activity.findViewById(R.id.mini_faq_web_view)
    }

    @Test
    fun faqPageLoadsTheAppsOwnHelpPageOnly() {
        val help = ContentServer.start() + "html/faq"
        assertEquals(help, shadowOf(open(help)).lastLoadedUrl)
        // A host outside the content server leaves the web view untouched, so lastLoadedUrl stays
        // null.
        assertNull(shadowOf(open("https://elsewhere.invalid/faq")).lastLoadedUrl)
    }
}
