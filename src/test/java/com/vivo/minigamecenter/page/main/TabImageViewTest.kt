/*
 * Checks that TabImageView resizes only after setImageReady(true). Before that, playSelectAnim
 * leaves the 10 px width; after it, select gives 30 dp and unselect 24 dp, each converted at the
 * display density and rounded.
 */
package com.vivo.minigamecenter.page.main

import android.view.ViewGroup
import android.widget.FrameLayout
import com.vivo.apf.sdk.ApfSdk
import com.vivo.minigamecenter.page.main.view.TabImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TabImageViewTest {
    @Test
    fun onlyALoadedRemoteIconGrowsWhenSelectedAndShrinksWhenUnselected() {
        val context = RuntimeEnvironment.getApplication()
        // The sizes are read through the application that the app's start hands to ApfSdk.
        ApfSdk.getInstance().application = context
        val view = TabImageView(context)
        FrameLayout(context).addView(view, ViewGroup.LayoutParams(10, 10))
        val density = context.resources.displayMetrics.density

        view.playSelectAnim()
        assertEquals(10, view.layoutParams.width)

        view.setImageReady(true)
        view.playSelectAnim()
        // The +0.5f rounds half up: at density 2.0, 30 dp gives (60.5).toInt() = 60 px, and at
        // 1.5, 24 dp gives 36 px.
        assertEquals((30 * density + 0.5f).toInt(), view.layoutParams.width)
        view.playUnselectAnim()
        assertEquals((24 * density + 0.5f).toInt(), view.layoutParams.height)
    }
}
