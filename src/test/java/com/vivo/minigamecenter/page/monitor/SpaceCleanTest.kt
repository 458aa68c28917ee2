/*
 * Puts a 3 MB file in Glide's disk cache folder, attaches the space-clean fragment and checks that
 * it reports 3 MB. It then taps clear and waits for the success toast. After the clear, the file
 * is gone and the size reads 0.
 */
package com.vivo.minigamecenter.page.monitor

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.monitor.spaceclean.SpaceCleanFragment
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testing.waitFor

/** The monitor's space-clean tab: it shows the size of the image cache and clears it with a count-down. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SpaceCleanTest {

    @Test
    fun showsTheImageCacheSizeAndClearsIt() {
        // Glide keeps the cache folder of the test that first used it
        com.bumptech.glide.Glide.tearDown()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // image_manager_disk_cache is Glide's default disk cache folder name under cacheDir, so
        // the fragment counts this file.
        val cached = File(activity.cacheDir, "image_manager_disk_cache/a.0").apply { parentFile!!.mkdirs() }
        // 3 * 1024 * 1024 bytes, which the fragment shows as "3" with the unit MB.
        cached.writeBytes(ByteArray(3 * 1024 * 1024))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SpaceCleanFragment()).commitNow()
        val size = activity.findViewById<TextView>(R.id.tv_size)
        waitFor { size.text == "3" }
        assertEquals("3", size.text.toString())
        assertEquals("MB", activity.findViewById<TextView>(R.id.tv_unit).text.toString())

        activity.findViewById<TextView>(R.id.btn_clear).performClick()
        // the count-down runs on the main looper's clock
        waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); ShadowToast.getTextOfLatestToast() == "清理成功~" }
        assertFalse(cached.exists())
        assertEquals("0", size.text.toString())
        assertEquals("清理成功~", ShadowToast.getTextOfLatestToast())
    }
}
