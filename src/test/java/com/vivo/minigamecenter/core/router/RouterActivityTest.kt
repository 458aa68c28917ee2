/*
 * Resolves vmini links to RouterActivity through the manifest, runs the router and reads the one
 * activity it starts. The consent state is shared across the process: tests set the application
 * and reload it from TouristModeManager before following links. An @After hook puts tourist mode
 * back when the run began without consent. follow() adds a sourcePkg extra, checks that the link
 * resolves to the router and that the router finishes, then returns the forwarded intent.
 */
package com.vivo.minigamecenter.core.router

import android.content.Intent
import android.net.Uri
import com.vivo.minigamecenter.page.splash.SplashActivity
import app.util5.TouristModeManager
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.envelope.EnvelopeActivity
import com.vivo.minigamecenter.page.main.MainActivity
import app.util5.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A vmini link reaches the deep-link router, which sends it on; before consent, through the splash. */
@RunWith(RobolectricTestRunner::class)
class RouterActivityTest {
    /**
     * Read when the instance is built, before any test body runs, so it records the consent state
     * left by earlier tests.
     */
    private val wasAgreed = TouristModeManager.isAgreedCached()

    @After
    fun restoreAgreement() {
        // Only undoes consent. If the run began without it, tourist mode is entered again, so
        // consent granted by setAgreePrivatePolicy here does not leak out. A run that began with
        // consent is left as it is.
        if (!wasAgreed) TouristModeManager.enterTouristMode()
    }

    private fun follow(link: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtra("sourcePkg", "com.demo")
        // Querying the package manager checks that the manifest's filters send the link to the
        // router, not only that the router handles it when started directly.
        val found = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(intent, 0)
        assertTrue(found.any { it.activityInfo.name == RouterActivity::class.java.name })
        val router = Robolectric.buildActivity(RouterActivity::class.java, intent).setup().get()
        assertTrue(router.isFinishing)
        // nextStartedActivity removes the start it returns, so each follow sees only its own
        // forwarded intent.
        return shadowOf(router).nextStartedActivity
    }

    @Test
    fun beforeConsentLinksGoThroughTheSplashExceptTheEnvelope() {
        // The application is set and the consent state reloaded without agreeing, so the router
        // takes the pre-consent path.
        BaseApplication.instance = RuntimeEnvironment.getApplication()
        TouristModeManager.loadState()

        val viaSplash = follow("vmini://minigame.example/webview?url=x")
        assertEquals(SplashActivity::class.java.name, viaSplash.component!!.className)
        // The splash receives the link unchanged, so it can route it once consent is given.
        assertEquals("vmini://minigame.example/webview?url=x", viaSplash.dataString)
        assertEquals("com.demo", viaSplash.getStringExtra("sourcePkg"))

        // Even before consent, the envelope link skips the splash.
        val envelope = follow("vmini://minigame.example/envelope")
        assertEquals(EnvelopeActivity::class.java.name, envelope.component!!.className)
        assertEquals("com.demo", envelope.getStringExtra("sourcePkg"))
    }

    /** A push message's link (the fake-push form, with its message id) opens its target in the app, marked as from push. */
    @Test
    fun aPushLinkOpensItsTargetWithThePushSource() {
        BaseApplication.instance = RuntimeEnvironment.getApplication()
        TouristModeManager.loadState()
        val target = "vmini://minigame.example/webview?url=x"
        // Uri.encode keeps the target's own "?" and "=" inside the single jumpToTarget parameter.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vmini://minigame.example/push?jumpToTarget=" + Uri.encode(target)))
            .putExtra("vivo_push_messageId", 7L)
        // Built directly rather than through follow(), so the link is not checked against the
        // manifest and carries no sourcePkg extra.
        val router = Robolectric.buildActivity(RouterActivity::class.java, intent).setup().get()
        assertTrue(router.isFinishing)
        val opened = shadowOf(router).nextStartedActivity
        // The forwarded intent is addressed by package to this app itself.
        assertEquals(router.packageName, opened.`package`)
        assertEquals("x", opened.data!!.getQueryParameter("url"))
        // The router appends sourceType=push and the app's own package as sourcePkg to the
        // target's query, and keeps its url=x.
        assertEquals("push", opened.data!!.getQueryParameter("sourceType"))
        assertEquals(router.packageName, opened.data!!.getQueryParameter("sourcePkg"))
    }

    /** After consent, a link whose path no page has, and a "/wxH5" link without its url, open the main screen. */
    @Test
    fun anUnknownLinkOrAWxH5LinkWithoutItsUrlOpensTheMainScreen() {
        // This consent lasts until the @After hook, which enters tourist mode again only if the
        // run began without consent.
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        // Two fallbacks are checked: a path that no page has, and a /wxH5 link with no url
        // parameter.
        for (link in listOf("vmini://minigame.example/nosuchpage?x=1", "vmini://minigame.example/wxH5")) {
            val opened = follow(link)
            assertEquals(MainActivity::class.java.name, opened.component!!.className)
            // The main screen gets the original link and extra unchanged.
            assertEquals(link, opened.dataString)
            assertEquals("com.demo", opened.getStringExtra("sourcePkg"))
        }
    }
}
