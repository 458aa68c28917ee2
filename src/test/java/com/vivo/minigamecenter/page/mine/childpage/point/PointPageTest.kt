/*
 * Opens the points page through its route with a url on the local content server, then calls the
 * page's web bridge directly. The route's interceptor puts the url extra on the intent before it
 * starts. The web view's shadow then shows that exact url was loaded. The @After hooks restore the
 * server property and sign out after each test.
 */
package com.vivo.minigamecenter.page.mine.childpage.point

import account2.LoginState
import android.app.Activity
import app.router.VRouter
import app.router.dsl.openPath
import com.vivo.minigamecenter.common.bean.LoginBean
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

class PointPageTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @After
    fun signOut() = LoginState.clearLoginState()

    /** "/point" opens the points page on the content server; its sign-in call refreshes the stored sign time. */
    @Test
    fun pointRouteLoadsThePageAndSignInCallRefreshesSignTime() {
        val url = ContentServer.start() + "page/pointUrl"
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The interceptor lambda edits the outgoing intent, which is how a content-server url
        // reaches the page.
        VRouter.openPath(from, "/point") { interceptor = { it.putExtra("url", url) } }
        val activity = Robolectric.buildActivity(PointActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)

        // A fresh LoginBean becomes the user only after the page has loaded, right before the
        // bridge call.
        LoginState.setUserInfo(LoginBean())
        // execute calls the bridge method updateSignin with an empty JSON argument and callback
        // name "cb". The assertion follows with no waiting, so the sign time must be updated
        // before execute returns.
        activity.webView!!.execute("updateSignin", "{}", "cb")
        assertTrue(LoginState.getUserInfo()!!.lastSignTime > 0)
    }
}
