package upgrade

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The upgrade check that the settings and message screens ask for, set up as SdkInitializer does. */
@RunWith(RobolectricTestRunner::class)
class UpgradeManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun offer(delta: Long) {
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode
        app.getSharedPreferences("upgrade_server", Context.MODE_PRIVATE).edit()
            .putLong("version_code", installed + delta).commit()
    }

    private fun offered() = ShadowLog.getLogsForTag("UpgrageModleHelper").filter { it.msg.contains("offered") }

    @Test
    fun aCheckOnRequestTakesANewerVersionToTheDownload() {
        UpgradeManager.setImpl(VivoUpgradeImpl())
        UpgradeManager.getImpl().initUpgrade(app)
        offer(1)
        UpgradeManager.getImpl().checkUpgrade(app)
        UpgradeManager.getImpl().release()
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
