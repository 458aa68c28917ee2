/*
 * Checks welfare display rules that need no server: the daily-task detail view's rows, the
 * weekly-summary time helpers, and the points bar's number formatting. Views are built directly on
 * the Robolectric application and filled through their own methods.
 */
package com.vivo.minigamecenter.page.welfare

import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.DailyPointTask
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import com.vivo.minigamecenter.page.welfare.view.WelfareActionView
import com.vivo.minigamecenter.page.welfare.view.DailyTaskDetailView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import weeklysummary.WeeklyTimeUtil
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WelfareRulesTest {
    /**
     * Only the type, the completion state, the 20 that shows as the reward, and the HTML
     * description matter here; the other constructor arguments stay null or fixed.
     */
    private fun task(type: String?, completeState: Int?) = DailyPointTask(
        null, null, null, null, null, null, 0, 20, null, completeState, "<b>Play</b> 5 min",
        null, 1, null, "Play", null, type, null, null, null, null
    )

    /**
     * Each detail row is an included layout found by its id, and its value sits in that layout's
     * tv_sub_title.
     */
    private fun row(view: DailyTaskDetailView, id: Int) =
        view.findViewById<android.view.View>(id).findViewById<TextView>(R.id.tv_sub_title).text.toString()

    @Test
    fun taskDetailShowsKindRewardAndProgressFromTheTaskState() {
        val view = DailyTaskDetailView(RuntimeEnvironment.getApplication())
        view.fillTask(task("0", 0))
        assertEquals("每日任务", row(view, R.id.view_task_type))
        assertEquals("+20", row(view, R.id.view_task_award))
        assertEquals("未完成", row(view, R.id.view_task_state))
        // The description's HTML markup is dropped: "<b>Play</b> 5 min" shows as "Play 5 min".
        assertEquals("Play 5 min", view.tvDescContent?.text.toString())

        // Type "1" with state 1 switches both the kind row and the state row to their other
        // labels.
        view.fillTask(task("1", 1))
        assertEquals("新手任务", row(view, R.id.view_task_type))
        assertEquals("已完成", row(view, R.id.view_task_state))
    }

    /**
     * Local time on the given day and hour, with minutes and seconds zeroed; Calendar months are
     * zero-based, hence the Calendar.DECEMBER constant.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int) =
        Calendar.getInstance().apply { set(year, month, day, hour, 0, 0) }.timeInMillis

    private fun dayOf(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.DAY_OF_MONTH)

    @Test
    fun weeklySummaryCoversTheLastFinishedWeekAndMondayMorningStillTheOneBefore() {
        // 2026-12-14 is a Monday, 2026-12-16 a Wednesday.
        assertEquals(13, dayOf(WeeklyTimeUtil.getWeekEnd(at(2026, Calendar.DECEMBER, 16, 12))))
        assertEquals(7, dayOf(WeeklyTimeUtil.getWeekStart(at(2026, Calendar.DECEMBER, 16, 12))))
        assertEquals(13, dayOf(WeeklyTimeUtil.getWeekEnd(at(2026, Calendar.DECEMBER, 14, 11))))
        // A Monday at 9:00 still reports the week ending on the 6th, while the same Monday at
        // 11:00 reports the week ending on the 13th.
        assertEquals(6, dayOf(WeeklyTimeUtil.getWeekEnd(at(2026, Calendar.DECEMBER, 14, 9))))
        // 7,190 seconds is just under two hours and rounds to 2.
        assertEquals(2, WeeklyTimeUtil.toRoundedHours(2 * 3600 - 10))
        // 3,540 seconds is 59 whole minutes.
        assertEquals(59, WeeklyTimeUtil.toMinutesPart(3540, false))
    }

    @Test
    fun pointsBarShowsTheBalanceAddsEarnedPointsAndShortensMillions() {
        val bar = WelfareActionView(RuntimeEnvironment.getApplication())
        val points = bar.findViewById<TextView>(R.id.points)
        bar.updatePoints(WelfareBean(totalPoints = 1234))
        bar.addPoints(30)
        // 1,234 plus the 30 earned gives 1,264.
        assertEquals("1264", points.text.toString())
        bar.updatePoints(WelfareBean(totalPoints = 2500000))
        // 2,500,000 shows shortened as 2.5 with the million unit.
        assertEquals("2.5百万", points.text.toString())
    }
}
