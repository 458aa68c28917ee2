package com.torviria.widget.vcoordinatorlayout

import android.app.Activity
import android.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The screens register Kotlin lambdas and h_2 objects that override z0 alone. */
@RunWith(RobolectricTestRunner::class)
class AppBarListenerLambdaTest {
    @Test
    fun materialDispatchReachesZ0() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = VAppBarLayout(ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar))
        val offsets = mutableListOf<Int>()
        bar.addOnOffsetChangedListener { _, verticalOffset -> offsets.add(verticalOffset) }
        assertEquals(emptyList<Int>(), offsets)
        val listener = object : VAppBarLayout.h_2 {
            override fun z0(appBarLayout: VAppBarLayout?, verticalOffset: Int) { offsets.add(verticalOffset * 10) }
        }
        listener.onOffsetChanged(bar, -4)
        assertEquals(listOf(-40), offsets)
    }
}
