/*
 * Checks how DeviceUtils classifies the screen under two Robolectric qualifier sets: a 360x780 dp
 * portrait phone and an 800 dp smallest-width landscape pad. pick() hands selectByScreenStyle five
 * lambdas that return 1 to 5, so the returned number shows which branch was chosen.
 */
package app.util5

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DeviceUtilsSelectorTest {

    private fun pick(): Int {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric's activity has no display of its own; a display context stands for the view's.
        val context = activity.createDisplayContext(activity.windowManager.defaultDisplay)
        // Only 1 and 2 are asserted. The portrait phone picks the first supplier and the landscape
        // pad the second.
        return DeviceUtils.selectByScreenStyle(context, { 1 }, { 2 }, { 3 }, { 4 }, { 5 })
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-port")
    fun phonePortraitPicksPortraitStyleAndIsNoLargeScreen() {
        assertEquals(1, pick())
        assertTrue(DeviceUtils.isSmallScreenDevice)
        assertFalse(DeviceUtils.isLargeScreen(RuntimeEnvironment.getApplication()))
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun padLandscapePicksLandStyleAndIsLargeScreen() {
        assertEquals(2, pick())
        assertTrue(DeviceUtils.isTablet)
        assertFalse(DeviceUtils.isSmallScreenDevice)
    }
}
