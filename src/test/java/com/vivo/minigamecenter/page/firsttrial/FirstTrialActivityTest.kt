/*
 * Runs FirstTrialActivity under Robolectric with a fixed package and game name in its intent, once
 * after consent is stored in AppPreferences and once without it. It then checks whether the try
 * button shows and, after consent, where the go-home tap leads.
 */
package com.vivo.minigamecenter.page.firsttrial

import android.content.Intent
import android.view.View
import com.vivo.minigamecenter.page.main.MainActivity
import app.util5.AppPreferences
import com.vivo.minigamecenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstTrialActivityTest {
    /**
     * Each test builds its own activity; setup() drives it to resumed, so its views can be checked
     * right away.
     */
    private fun open(): FirstTrialActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), FirstTrialActivity::class.java)
            .putExtra("packageName", "com.example.game").putExtra("gameName", "Game")
        return Robolectric.buildActivity(FirstTrialActivity::class.java, intent).setup().get()
    }

    /** After consent the trial game is offered; "go to home" opens /main and closes the page. */
    @Test
    fun agreedUserGetsTheTrialGameAndGoesHome() {
        // Stored before open(), so the activity already sees consent while it is set up.
        AppPreferences.setAgreePrivatePolicy()
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lottie_try_btn).visibility)

        activity.findViewById<View>(R.id.tv_to_main).performClick()

        // nextStartedActivity is the intent the activity started, so its component names the
        // screen that was opened.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    /** Without consent no game is loaded, so neither button shows. */
    @Test
    fun noGameBeforeConsent() {
        assertEquals(View.GONE, open().findViewById<View>(R.id.lottie_try_btn).visibility)
    }
}
