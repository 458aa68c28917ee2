package com.torviria.widget.toolbar

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.e2_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The collapsing layout learns the toolbar's title and size through the listener it registers, until it lets go. */
@RunWith(RobolectricTestRunner::class)
class VToolbarCollapsingListenerTest {

    @Test
    fun registeredLayoutHearsTitleAndSizeUntilUnregistered() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val toolbar = VToolbar(activity)
        val heard = mutableListOf<String>()
        val layout = object : e2_2 {
            override fun a(title: CharSequence?) {}
            override fun b(width: Int, height: Int) { heard += "size ${width}x$height" }
            override fun c(subtitle: CharSequence?) {}
            override fun d(titleColor: ColorStateList?) {}
            override fun e(alpha: Float) {}
            override fun f(subtitleColor: ColorStateList?) {}
            override fun g(titleTextSizePx: Float) {}
            override fun h(titleText: CharSequence?) { heard += "title $titleText" }
            override fun i(): View? = null
            override fun j(subtitleTextSizePx: Float) {}
            override fun k(menuScale: Float) {}
            override fun l(drawable: Drawable?): Boolean = false
            override fun m(visibility: Boolean) {}
            override fun n(view: View?, posFraction: Float) {}
        }

        toolbar.registerCollapsingListener(layout, true)
        toolbar.setTitle("Discover")
        toolbar.layout(0, 0, 300, 60)
        toolbar.layout(0, 0, 300, 60)
        toolbar.registerCollapsingListener(layout, false)
        toolbar.setCenterTitleText("Rank")
        toolbar.layout(0, 0, 300, 80)

        assertEquals(listOf("title Discover", "size 300x60"), heard)
    }
}
