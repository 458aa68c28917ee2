package weeklysummary

import android.os.Looper
import android.view.View
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.utils.PreferencesManager
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.DeviceDisplay
import testing.SignedInUser
import testing.openMainScreen
import testing.texts
import testing.waitFor
import java.time.ZoneOffset
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class WeeklySummaryManagerTest {

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(DeviceDisplay()).around(SignedInUser("weekly"))

    /** The Mine tab's weekly-report icon shows the week's five most played games; the summary is kept for the week. */
    @Test
    fun theMineTabsWeeklyReportShowsTheWeeksGamesAndKeepsThem() {
        val zone = TimeZone.getDefault()
        val now = System.currentTimeMillis()
        // Before ten on a Monday the icon reloads the tab instead: there the test runs twelve hours later on that Monday, in a
        // zone that java.time knows too (the tab's DateUtils reads it through ZoneId).
        if (WeeklyTimeUtil.isMondayBeforeTen(now)) TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((zone.getOffset(now) + 12 * 3600_000) / 1000)))
        try {
            val main = openMainScreen()
            main.findViewById<View>(R.id.lly_tab_mine).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val menu = main.findViewById<VCommonLayoutCoordinator>(R.id.root_mine).vToolbar.vToolbarInternal.menu
            val weekly = (0 until menu.size()).map { menu.getItem(it) }.first { it.contentDescription == main.getString(R.string.talkback_btn_weekly) }
            menu.performIdentifierAction(weekly.itemId, 0)
            waitFor { ShadowDialog.getLatestDialog() is WeeklySummaryHotGamesDialog && PreferencesManager.getWeeklySummary() != null }
            val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
            assertTrue(shown.containsAll(listOf("数独大师", "忍者冲刺", "中国象棋", "五子棋", "城市建造")))
            assertTrue(WeeklyTimeUtil.isInReportWindow(PreferencesManager.getWeeklySummary()!!.timeStamp))

            ShadowDialog.getLatestDialog().dismiss()
            WeeklySummaryManager.loadAndShow(main)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
