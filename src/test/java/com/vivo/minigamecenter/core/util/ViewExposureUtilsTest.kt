package com.vivo.minigamecenter.core.util

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.springkit.nestedScroll.NestedScrollLayout3
import contracts.Lifecycle2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A scroll layout bound for exposure re-checks its exposure views when its window scrolls, and stops once detached. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ViewExposureUtilsTest {

    private class Card(activity: Activity) : View(activity), Lifecycle2 {
        var checks = 0
        override fun onAttach() { checks++ }
        override fun onDetach2() = Unit
    }

    /** What the window does after a view in it scrolled (the framework's dispatch is not public). */
    private fun scrolled(view: View) {
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
            .invoke(view.viewTreeObserver)
    }

    @Test
    fun scrollsRecheckTheCardsInsideTheLayout() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = Card(activity)
        val layout = NestedScrollLayout3(activity).apply { addView(FrameLayout(activity).apply { addView(card) }) }
        ViewExposureUtils.bindExposure(layout)
        activity.setContentView(layout)

        scrolled(layout)
        assertEquals(1, card.checks)

        activity.setContentView(View(activity))
        scrolled(activity.window.decorView)
        assertEquals(1, card.checks)
    }
}
