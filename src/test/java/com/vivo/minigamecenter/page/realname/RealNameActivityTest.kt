package com.vivo.minigamecenter.page.realname

import android.app.Activity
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)

class RealNameActivityTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    /** The /realnameH5 route opens the real-name page, which loads its URL and takes the page's "updateRealNameState" call. */
    @Test
    fun realNameRouteLoadsThePageAndTakesItsStateCall() {
        val url = ContentServer.start() + "page/userUrl"
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/realnameH5") { interceptor = { it.putExtra("url", url) } }
        val activity = Robolectric.buildActivity(RealNameActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)
        assertTrue(activity.webView!!.execute("updateRealNameState", "{\"from\":\"1\"}", "cb"))
    }
}
