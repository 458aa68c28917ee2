/*
 * Checks, inside a Robolectric activity, that the small icon view's tip follows the bound game's
 * charm factor, that the status button swaps its text for a percentage while downloading, and that
 * a finished or null context counts as destroyed.
 */
package com.vivo.minigamecenter.common.widgets

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.gamestart.PrivoLixIds
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.widgets.TextProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ui.ViewUtils

@RunWith(RobolectricTestRunner::class)
class CommonGameViewsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own created, started and
     * resumed activity; the finish in the last test touches no other test.
     */
    private val controller = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity: Activity = controller.get()

    @Test
    fun iconViewShowsTheCharmTipOnlyForAGameThatHasOne() {
        val view = CommonSmallIconView(activity)
        val tip = view.findViewById<TextView>(PrivoLixIds.tv_game_tip)
        view.bindGame(GameBean().apply { charmFactor = "Top 1" })
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("Top 1", tip.text.toString())
        // A bare game bound after one with a charm factor checks that the view clears a tip left
        // from the earlier bind, not only its first state.
        view.bindGame(GameBean())
        assertEquals(View.GONE, tip.visibility)
        assertEquals(View.GONE, view.findViewById<View>(PrivoLixIds.iv_game_tip).visibility)
    }

    @Test
    fun gameButtonShowsOpenThenTheDownloadPercent() {
        val button = PluginStatusButton(activity)
        val text = button.findViewById<TextView>(PrivoLixIds.text)
        button.updateState(0)
        assertEquals("打开", text.text.toString())
        assertEquals(View.VISIBLE, text.visibility)
        // State 2 with 0.5f: the progress bar shows the fraction as a whole percent, 0.5 → "50%",
        // and the plain text becomes INVISIBLE, which keeps its space, not GONE.
        button.updateState(2, 0.5f)
        assertEquals(View.INVISIBLE, text.visibility)
        assertEquals("50%", button.findViewById<TextProgressBar>(PrivoLixIds.text_progress_bar).text)
    }

    @Test
    fun aContextCountsAsDestroyedOnceItsActivityFinishes() {
        assertFalse(ViewUtils.isContextDestroyed(activity))
        activity.finish()
        assertTrue(ViewUtils.isContextDestroyed(activity))
        // A null context is treated the same as a finished one.
        assertTrue(ViewUtils.isContextDestroyed(null))
    }
}
