/*
 * Follows a vmini "/wxH5" deep link through RouterActivity after consent, then checks the intent
 * it starts: its target class and its data. No page is built; only the routed intent is inspected.
 */
package com.vivo.minigamecenter.page.webview.fix

import android.content.Intent
import android.net.Uri
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.core.router.RouterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A vmini "/wxH5" link, after consent, reaches the WeChat page through the deep-link router. */
@RunWith(RobolectricTestRunner::class)

class WxH5ActivityTest {
    /**
     * Read when the test instance is built, before the test agrees to the policy.
     */
    private val wasAgreed = TouristModeManager.isAgreedCached()

    @After
    fun restoreAgreement() {
        // Only a state that was not agreed before is put back.
        if (!wasAgreed) TouristModeManager.enterTouristMode()
    }

    private fun follow(link: String): Intent {
        val router = Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        return shadowOf(router).nextStartedActivity
    }

    @Test
    fun wxH5LinkOpensThePageWithTheLink() {
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        val link = "vmini://minigame.example/wxH5?url=http%3A%2F%2F127.0.0.1%2Fpay"

        val page = follow(link)
        assertEquals(WxH5Activity::class.java.name, page.component!!.className)
        // The whole link, not just its url parameter, travels as the intent's data.
        assertEquals(link, page.dataString)
    }
}
