/*
 * Starts the exception page from the application context with a thrown exception. It checks that
 * the next started intent resolves to ExceptionActivity, then builds the page from that intent and
 * looks for the exception's class and message in the shown trace.
 */
package com.vivo.hybrid.game.runtime.hapjs.runtime

import android.widget.ScrollView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A game error's link (GameRootView) opens the page showing its stack trace. */
@RunWith(RobolectricTestRunner::class)
class ExceptionActivityTest {
    @Test
    fun errorLinkOpensTheTracePage() {
        val app = RuntimeEnvironment.getApplication()
        ExceptionActivity.startExceptionActivity(app, IllegalStateException("boom"))

        val started = shadowOf(app).nextStartedActivity
        // Resolving through the package manager checks that the intent reaches the activity
        // declared in the manifest.
        assertEquals(ExceptionActivity::class.java.name, app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        val page = Robolectric.buildActivity(ExceptionActivity::class.java, started).setup().get()
        // The layout is read by position: the content view's first child is a ScrollView, and its
        // first child is the TextView holding the trace.
        val scroll = page.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ScrollView
        assertTrue((scroll.getChildAt(0) as TextView).text.contains("IllegalStateException: boom"))
    }
}
