/*
 * Launches SplashActivity from the app's launcher intent under Robolectric and follows each path
 * out of it. An agreed consent leads to the main screen, while a refusal leads to a second dialog
 * that offers tourist-mode basic functions or exit. A consented start leads either to the trial
 * page or to the server's countdown splash. Tests that need server data start ContentServer first,
 * and stored preferences such as policy consent and the trial flag are written before the activity
 * is built, because they decide which path it takes. Dialog buttons are found by their text, and
 * each click goes to the nearest ancestor that holds a listener.
 */
package com.vivo.minigamecenter.page.splash

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.privacy3.IdRes
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.torviria.widget.dialog.d_2
import com.airbnb.lottie.LottieAnimationView
import com.torviria.widget.launchersplash.VLauncherSplashAdView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.page.firsttrial.FirstTrialActivity
import com.vivo.minigamecenter.utils.PreferencesManager
import contentserver.ContentServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testing.waitFor
import testing.findText
import org.junit.Rule
import testing.DeviceDisplay

/** The app's start: the launcher opens the splash, whose consent dialog, once agreed, opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * The annotation targets the property's getter because JUnit looks for public rule members,
     * and a Kotlin property's backing field is private.
     */
    @get:Rule
    val display = DeviceDisplay()

    @Test
    fun launcherShowsConsentAndAgreeingOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The manifest's launcher entry must resolve to the splash, so the test starts where a
        // real launch does.
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val agree = findText(ShadowDialog.getLatestDialog().window!!.decorView, "同意")
        assertNotNull(agree)
        // The button's listener may sit on a parent of its text.
        var button: View = agree!!
        // Climbs until it finds a view with a click listener or the parent is no longer a View,
        // which stops at the window's root.
        while (!button.hasOnClickListeners() && button.parent is View) button = button.parent as View
        button.performClick()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is read inside the wait and
        // kept in next.
        waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }

    /** A first start whose policy is refused: the splash's second dialog, which offers basic functions or exit. */
    private fun refuse(): Pair<SplashActivity, d_2> {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val consent = ShadowDialog.getLatestDialog()
        var refuse: View = findText(consent.window!!.decorView, "不同意")!!
        while (!refuse.hasOnClickListeners() && refuse.parent is View) refuse = refuse.parent as View
        refuse.performClick()
        // The identity check keeps waiting while the consent dialog is still the latest one, so
        // only a different dialog that is showing ends the wait.
        waitFor { ShadowDialog.getLatestDialog() !== consent && ShadowDialog.getLatestDialog()?.isShowing == true }
        // The cast fails the test if the second dialog is not a d_2.
        return splash to ShadowDialog.getLatestDialog() as d_2
    }

    @Test
    fun refusedPolicyOffersBasicFunctionsWhichOpenTheMainScreenInTouristMode() {
        val (splash, retain) = refuse()
        // The basic-functions option is tapped before the positive button; afterwards the app is
        // in tourist mode while policy consent stays unset.
        retain.window!!.decorView.findViewById<View>(IdRes.base_fun_container).performClick()
        retain.f(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(TouristModeManager.isTouristMode())
        assertFalse(AppPreferences.getAgreePrivatePolicy())
    }

    @Test
    fun refusedPolicysExitClosesTheApp() {
        val (splash, retain) = refuse()
        retain.f(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The exit finishes the splash without starting any activity.
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /** An ad-union launch that is agreed reports the activation to the content server (only its answer is logged). */
    @Test
    fun agreedAdUnionLaunchReportsTheActivation() {
        ContentServer.start()
        val app = RuntimeEnvironment.getApplication()
        // The sourceType extra makes this launch an ad-union one; the rest of the flow follows the
        // same agree path as the first test.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("sourceType", "guanggaolianmenglahuo")
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        var button: View = findText(ShadowDialog.getLatestDialog().window!!.decorView, "同意")!!
        while (!button.hasOnClickListeners() && button.parent is View) button = button.parent as View
        button.performClick()
        // The lambda reads the log again on every call and gives null until the tagged line
        // appears.
        val answered = { ShadowLog.getLogsForTag("AdDataDetection Finished").firstOrNull()?.msg }
        waitFor { answered() != null }
        assertEquals("code=0 error=success", answered())
    }

    /** The first consented start offers the server's trial game; once offered, later starts show the splash. */
    @Test
    fun firstConsentedStartOpensTheTrialGamePage() {
        ContentServer.start()
        // Consent is stored before the launch, so no consent dialog is shown and this first start
        // goes straight to the trial page.
        AppPreferences.setAgreePrivatePolicy()
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        var next: Intent? = null
        waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(FirstTrialActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun consentedStartShowsTheServersSplashWithItsSwipeUpGuideAndItsCountdownOpensTheMainScreen() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        // Recording the trial page as already offered sends this start to the server's splash
        // instead.
        PreferencesManager.saveShouldShowFirstTrialPage()
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val guide = { splash.findViewById<LottieAnimationView>(R.id.guide) }
        waitFor { guide()?.composition != null }
        assertNotNull(guide()?.composition)
        // the ad view's skip button shows with its three-second countdown, whose end opens the main screen
        ShadowLooper.idleMainLooper()
        val ad = splash.findViewById<VLauncherSplashAdView>(R.id.splash_view)
        assertEquals(View.VISIBLE, ad.launcherSkipViewContainerLl.visibility)
        assertEquals("3", ad.launcherSkipCountdownTv.text.toString())
        // Four seconds is past the three-second countdown, whose end starts the main screen.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
    }

    /** The server's splash counts down to the main screen; its skip goes there at once. */
    @Test
    fun theServersSplashCountsDownToTheMainScreenOrIsSkipped() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        PreferencesManager.saveShouldShowFirstTrialPage()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val skip = { splash: SplashActivity -> splash.findViewById<VLauncherSplashAdView>(R.id.splash_view).skipViewContainer }
        val waited = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        waitFor { skip(waited).visibility == View.VISIBLE }
        // Nothing has started before the clock moves, so the later start comes from the countdown.
        assertNull(shadowOf(waited).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(MainActivity::class.java.name, shadowOf(waited).nextStartedActivity!!.component!!.className)

        val skipped = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        waitFor { skip(skipped).visibility == View.VISIBLE }
        // The second splash is skipped without any change to the clock, and the main screen starts
        // at once.
        skip(skipped).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(skipped).nextStartedActivity!!.component!!.className)
    }

    /** A slow swipe up on the splash's touch area, in moves each under the touch slop, counts once. */
    @Test
    fun aSlowSwipeUpOnTheSplashCountsOnce() {
        val area = SplashTouchAreaView(RuntimeEnvironment.getApplication())
        var swipes = 0
        area.setSwipeUpCallback { swipes++ }
        // Every event uses x = 100 and times of 0; only the action and y change.
        val touch = { action: Int, y: Float -> area.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0)) }
        touch(MotionEvent.ACTION_DOWN, 500f)
        // Fifty moves of 2 px each take the finger from 500 to 400, 100 px in all, and no single
        // move passes the touch slop.
        for (y in 498 downTo 400 step 2) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 400f)
        // Exactly one callback fires: the short moves together count as one swipe, and the gesture
        // is not reported again.
        assertEquals(1, swipes)
    }
}
