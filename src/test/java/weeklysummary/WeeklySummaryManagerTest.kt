/*
 * For a newly signed-in user with no played games, loading the weekly summary shows
 * WeeklySummaryDialog2. It stores a summary with three hot games, stamped inside the report
 * window. A second load after the dialog is dismissed still shows a dialog.
 */
package weeklysummary

import android.app.Activity
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.utils.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.SignedInUser
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WeeklySummaryManagerTest {

    @get:Rule
    val user = SignedInUser("weekly")

    @Test
    fun aUserWithoutPlayedGamesSeesTheHotGamesAndTheSummaryIsKeptForTheWeek() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        WeeklySummaryManager.loadAndShow(activity)
        // Waits for both the dialog and the stored summary, so that neither check below races the
        // background load.
        waitFor { ShadowDialog.getLatestDialog() is WeeklySummaryDialog2 && PreferencesManager.getWeeklySummary() != null }
        assertTrue(ShadowDialog.getLatestDialog() is WeeklySummaryDialog2)
        val stored = PreferencesManager.getWeeklySummary()!!
        assertEquals(3, stored.hotGames!!.size)
        assertTrue(WeeklyTimeUtil.isInReportWindow(stored.timeStamp))

        ShadowDialog.getLatestDialog().dismiss()
        WeeklySummaryManager.loadAndShow(activity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
