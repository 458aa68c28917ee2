/*
 * Writes a tiny GIF to the activity's cache directory, loads it into a TabIconView as its normal
 * icon, and waits until the icon's ImageView holds a GifDrawable. The test runs in native graphics
 * mode, where bitmaps are backed by real pixel data.
 */
package com.vivo.minigamecenter.core.widgets

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.vivo.minigamecenter.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.waitFor
import java.io.File

/** A home tab's icon from a GIF stays animated: the load centers the icon inside, it does not drop the animation. */
@RunWith(RobolectricTestRunner::class)
class TabIconViewTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun gifTabIconStaysAnimated() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A one-pixel GIF89a.
        val gif = intArrayOf(
            0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 0x01, 0x00, 0x01, 0x00, 0x80, 0x00, 0x00, 0xFF, 0xFF, 0xFF,
            0x00, 0x00, 0x00, 0x21, 0xF9, 0x04, 0x01, 0x00, 0x00, 0x00, 0x00, 0x2C, 0x00, 0x00, 0x00, 0x00,
            0x01, 0x00, 0x01, 0x00, 0x00, 0x02, 0x02, 0x44, 0x01, 0x00, 0x3B,
        ).map { it.toByte() }.toByteArray()
        // The icon is loaded from a file path, so the bytes go to disk first.
        val file = File(activity.cacheDir, "tab.gif").apply { writeBytes(gif) }
        val view = TabIconView(activity)
        activity.setContentView(view)
        view.loadNormalIcon(file.path)
        val icon = view.findViewById<ImageView>(R.id.tab_icon)
        // The load finishes asynchronously; waitFor polls for the GifDrawable and the assertion
        // then confirms it.
        waitFor { icon.drawable is GifDrawable }
        assertTrue(icon.drawable is GifDrawable)
    }
}
