/*
 * Adds the data-usage fragment to a fresh activity and checks that its switch starts off. It then
 * clicks the switch, waits for the stored preference to turn true, and builds a second activity
 * whose switch is expected to show checked.
 */
package app.datausage

import androidx.appcompat.app.AppCompatActivity
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.utils.PreferencesManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The play-on-mobile-data switch of the storage monitor stores its state and shows it again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DataUsageFragmentTest {
    private fun showSwitch(): VLoadingMoveBoolButton {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DataUsageFragment()).commitNow()
        return activity.findViewById(R.id.data_usage_switch_btn)
    }

    @Test
    fun switchIsStoredAndReadBack() {
        val button = showSwitch()
        assertFalse(button.isChecked)
        button.performClick()
        // The stored value may change later than the click. The loop therefore polls up to 200
        // times, sleeping 10 ms and running the main looper each time, which gives about two
        // seconds before the final assert fails.
        for (i in 0 until 200) {
            if (PreferencesManager.isDataUsage()) break
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(PreferencesManager.isDataUsage())
        assertTrue(showSwitch().isChecked)
    }
}
