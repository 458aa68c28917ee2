/*
 * Starts the widget application in a Robolectric app, after agreeing to the privacy policy and
 * enabling one widget key. It then idles the main looper until a service connection is bound and
 * checks that the first started service is the widget update service. The consent state is read
 * when the test object is built and restored after the test, so this test's agreement does not
 * carry into later tests.
 */
package com.vivo.minigamecenter.appwidget

import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.appwidget.utils.AppWidgetPreferences
import com.vivo.minigamecenter.core.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** At the main process's start, with a recently-played widget enabled, the widget update service is bound. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AppWidgetUpdateServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read when the test instance is constructed, before the test body agrees, so it holds the
     * state from before this test.
     */
    private val wasAgreed = TouristModeManager.isAgreedCached()

    @After
    fun restoreAgreement() {
        if (!wasAgreed) TouristModeManager.enterTouristMode()
    }

    @Test
    fun mainProcessStartBindsTheUpdateServiceForAnEnabledWidget() {
        AppUtils.application = app
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        AppWidgetPreferences.enableRlpAppWidget("appwidget.rlp2.enabled")

        AppWidgetApplication().onCreate(app)

        // Polls up to 100 rounds of 50 ms, about five seconds, draining the main looper each round
        // and stopping at the first bound connection. On time-out the assertion below still runs
        // and fails.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (shadowOf(app).boundServiceConnections.isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals(AppWidgetUpdateService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
