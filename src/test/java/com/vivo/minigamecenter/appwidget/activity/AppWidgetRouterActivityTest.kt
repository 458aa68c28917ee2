/*
 * Builds the widget router activity with a main-page deep link after the privacy policy has been
 * agreed. It checks that the activity is already finishing and has started the main activity with
 * the same link. The consent state is read when the test object is built, and tourist mode is
 * re-entered afterwards if it had not been agreed before.
 */
package com.vivo.minigamecenter.appwidget.activity

import android.content.Intent
import android.net.Uri
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.page.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The widget's tap target, opened with the link BaseRlpWidgetProcessor puts on the widget. */
@RunWith(RobolectricTestRunner::class)
class AppWidgetRouterActivityTest {
    private val wasAgreed = TouristModeManager.isAgreedCached()

    @After
    fun restoreAgreement() {
        if (!wasAgreed) TouristModeManager.enterTouristMode()
    }

    @Test
    fun widgetTapAfterAgreementOpensTheMainPageWithTheLink() {
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        val link = Uri.parse("vmini://vivo.com/main?sourcePkg=com.evmerel.launcher2&sourceType=zhuomianzujian&selectTab=top&appWidgetType=1")

        // Only create() is run, so the test expects the router to start the main activity and
        // finish during onCreate, without being resumed.
        val router = Robolectric.buildActivity(AppWidgetRouterActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AppWidgetRouterActivity::class.java).setData(link)).create().get()

        assertTrue(router.isFinishing)
        val main = shadowOf(router).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The Uri must reach the main activity unchanged, query parameters included.
        assertEquals(link, main.data)
    }
}
