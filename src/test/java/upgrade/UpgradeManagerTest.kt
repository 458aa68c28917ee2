/*
 * Checks the upgrade flow against a server value kept in the "upgrade_server" preferences. offer
 * stores the installed version code plus a delta, and offered counts the log lines reporting an
 * offer. After consent on the splash, a tap on the settings' update row gives one offer, and a
 * check with a null context gives none.
 */
package upgrade

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.Preference
import app.router.VRouter
import app.router.dsl.openPath
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.mine.childpage.setting.SettingActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testing.DeviceDisplay
import testing.agreeOnTheSplash
import testing.waitFor

/** The app's upgrade check: the SDKs start on the splash's consent, and the settings' update row asks for a check. */
@RunWith(RobolectricTestRunner::class)
class UpgradeManagerTest {
    @get:Rule
    val display = DeviceDisplay()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * With delta 1 and an installed versionCode of 5, the stored value is 6, one above what is
     * installed; commit writes at once, so the next check reads it.
     */
    private fun offer(delta: Long) {
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode
        app.getSharedPreferences("upgrade_server", Context.MODE_PRIVATE).edit()
            .putLong("version_code", installed + delta).commit()
    }

    /**
     * ShadowLog is cleared between tests, so the count covers only this test's checks.
     */
    private fun offered() = ShadowLog.getLogsForTag("UpgrageModleHelper").filter { it.msg.contains("offered") }

    @Test
    fun afterConsentTheSettingsUpdateRowTakesANewerVersionToTheDownload() {
        agreeOnTheSplash()
        // Consent starts the SDKs asynchronously, so the test waits until the VivoUpgradeImpl is
        // in place before storing an offer.
        waitFor { UpgradeManager.getImpl() is VivoUpgradeImpl }
        offer(1)

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/setting")
        val settings = Robolectric.buildActivity(SettingActivity2::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.fl_container) as PreferenceFragmentCompat
        // What a tap on the row does (the list's rows call it).
        fragment.findPreference<Preference>("update_for_app")!!.performClick()

        assertEquals(1, offered().size)
    }

    @Test
    fun aCheckWithoutAContextQueriesNothing() {
        UpgradeManager.setImpl(VivoUpgradeImpl())
        UpgradeManager.getImpl().initUpgrade(app)
        offer(1)
        UpgradeManager.getImpl().checkUpgrade(null)
        assertTrue(offered().isEmpty())
    }
}
