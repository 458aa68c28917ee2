/*
 * Opens the monitor activity directly with sourceType "2" and waits until the space-clean tab has
 * filled in its size unit. Glide is torn down first, so its disk cache is set up again for this
 * test's app instead of one left by an earlier test.
 */
package com.vivo.minigamecenter.page.monitor

import android.content.Intent
import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testing.waitFor

/** The storage monitor (/monitor): two tabs, and the first one is the space-clean page with the image cache size. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MonitorActivityTest {

    @Test
    fun monitorOpensOnTheSpaceCleanTab() {
        com.bumptech.glide.Glide.tearDown()
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), MonitorActivity::class.java).putExtra("sourceType", "2")
        val activity = Robolectric.buildActivity(MonitorActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        // The unit view may not exist until the first tab's fragment is attached, hence the
        // null-safe reads.
        waitFor { activity.findViewById<TextView>(R.id.tv_unit)?.text?.isNotEmpty() == true }
        assertNotNull(activity.findViewById<TextView>(R.id.tv_size))
        assertEquals("MB", activity.findViewById<TextView>(R.id.tv_unit).text.toString())
    }
}
