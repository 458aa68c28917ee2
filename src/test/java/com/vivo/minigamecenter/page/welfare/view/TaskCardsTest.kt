/*
 * Robolectric tests that drive the welfare page's point-task cards from reported progress to
 * claimed credit. Each claim test first reports or completes a task through TaskManager and polls
 * loadWelfarePage until the page reflects it. It then builds the card in a bare Activity, binds
 * the loaded module, idles the main looper and reads or clicks the row views. After the click it
 * polls the page again until that row's pointReceiveState turns 1. The click throttle keeps one
 * shared timestamp, so every test starts after the @Before sleep.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.task.TaskManager
import com.vivo.minigamecenter.common.task.bean.TaskBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.welfare.bean.DailyPointTask
import com.vivo.minigamecenter.page.welfare.bean.NovicePointTaskInfo
import com.vivo.minigamecenter.page.welfare.utils.PointTaskHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.SignedInUser
import testing.loadWelfarePage
import testing.waitFor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TaskCardsTest {

    @get:Rule
    val user = SignedInUser("task", commonChannel = true)

    @Before
    fun afterTheLastClick() {
        // PointTaskHelper drops a click within 600 ms of the last one (ClickThrottle keeps its time).
        Thread.sleep(650)
    }


    @Test
    fun aPlayedGamesTaskShowsReceiveAndItsButtonClaimsTheCredit() {
        // What a finished game launch reports (PointTaskHelper.onQuickGameInstalled).
        var reported = false
        // The callback only flips a flag, and waitFor polls until it has run, so the page loaded
        // next already counts the launch.
        TaskManager.requestTaskStatus("com.example.game01", "0", { reported = true })
        waitFor { reported }

        // Built and bound as WelfareTopHeaderView.addPointTaskItem does.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = TaskDailyView(activity).apply { initViews() }
        card.bindDailyTasks(loadWelfarePage().pointTaskModule)
        activity.setContentView(card)
        // Idling lets posted work run, so the RecyclerView has view holders for positions 0 and 1
        // before findViewHolderForAdapterPosition is called; without it those lookups can return
        // null.
        ShadowLooper.idleMainLooper()

        val rows = card.recyclerView!!
        // The page gives three daily rows. The first is the task the launch above reported, so it
        // shows 领取, while the second still shows 去完成.
        assertEquals(3, rows.adapter!!.itemCount)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("玩方块消消乐", first.findViewById<TextView>(R.id.tv_name).text.toString())
        val button = first.findViewById<DailyTaskCompleteView>(R.id.view_task_complete).tvState!!
        assertEquals("领取", button.text.toString())
        assertEquals("去完成",
            rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<DailyTaskCompleteView>(R.id.view_task_complete).tvState!!.text.toString())

        button.performClick()
        var claimed = 0
        // The lambda keeps the last polled state in claimed, so the assert below reports the real
        // value; a null state counts as 0.
        waitFor { claimed = loadWelfarePage().pointTaskModule!!.dailyPointTaskList!![0].pointReceiveState ?: 0; claimed == 1 }
        assertEquals(1, claimed)
    }

    @Test
    fun aFinishedNoviceTaskShowsReceiveAndItsButtonClaimsTheCredit() {
        // What the real-name page reports once the user is verified (TaskManager.updateRealNameTask).
        TaskManager.requestCompleteTask(TaskBean().apply { taskId = 601 }, null)
        // info gets a first value so it is definitely assigned; the loop keeps the latest poll for
        // binding.
        var info: NovicePointTaskInfo = loadWelfarePage().pointTaskModule!!.novicePointTaskInfo!!
        waitFor { info = loadWelfarePage().pointTaskModule!!.novicePointTaskInfo!!; info.completeTaskCount == 1 }

        // Built and bound as WelfareTopHeaderView.addNoviceTaskItem does.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = TaskNoviceView(activity).apply { initViews() }
        card.bindTaskInfo(info)
        activity.setContentView(card)
        ShadowLooper.idleMainLooper()

        val rows = card.recyclerView!!
        assertEquals(2, rows.adapter!!.itemCount)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("完成实名认证", first.findViewById<TextView>(R.id.tv_title).text.toString())
        val button = first.findViewById<NoviceTaskCompleteView>(R.id.view_task_complete).tvState!!
        assertEquals("领取", button.text.toString())
        assertEquals("去完成",
            rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<NoviceTaskCompleteView>(R.id.view_task_complete).tvState!!.text.toString())

        button.performClick()
        // The type is Int? because the novice row's state is read with no fallback, unlike the
        // daily row's.
        var claimed: Int? = 0
        waitFor { claimed = loadWelfarePage().pointTaskModule!!.novicePointTaskInfo!!.novicePointTaskList!![0].pointReceiveState; claimed == 1 }
        assertEquals(1, claimed)
    }

    /** Tapping the novice card's toggle again while its tasks fold opens them back: they stay shown under "收起". */
    @Test
    fun reopeningTheNoviceTasksWhileTheyFoldKeepsThemShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = TaskNoviceView(activity).apply { initViews() }
        card.bindTaskInfo(loadWelfarePage().pointTaskModule!!.novicePointTaskInfo!!)
        activity.setContentView(card)
        ShadowLooper.idleMainLooper()
        // Animation frames only as the looper's clock moves on, one per 16 ms.
        ShadowChoreographer.setPaused(true)
        // frames(ms) steps ms/16 frames of 16 ms each: frames(96) is 6 frames, and frames(1000) is
        // 62 frames, which covers 992 ms.
        fun frames(ms: Int) = repeat(ms / 16) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }
        val toggle = card.findViewById<View>(R.id.state_container)
        // No task is finished yet, so the card starts folded: opened and settled, then folded and opened again halfway.
        toggle.performClick()
        frames(1000)
        // The second click folds the settled card, and the third, only 96 ms later, reverses it
        // mid-animation; the last 1000 ms lets it settle before the label and the content
        // visibility are read.
        toggle.performClick()
        frames(96)
        toggle.performClick()
        frames(1000)
        assertEquals("收起", toggle.findViewById<TextView>(R.id.tv_state).text.toString())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.ll_content).visibility)
    }

    @Test
    fun anUnfinishedPlayTaskOpensTheRangeGameDialog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A play task built directly from its constructor's positional arguments, most of them
        // null, so no page data is needed.
        val playTask = DailyPointTask(null, null, null, null, null, 1, 0, 40, null, 0, null, null, 503, null,
            "试玩一款棋牌游戏", null, null, null, 3, "3", null)
        // The callback ignores both arguments; only the dialog that handleTaskClick opens is
        // checked.
        PointTaskHelper.handleTaskClick(activity, playTask) { _, _ -> }
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Finding rv_game_list tells this dialog apart from any other dialog.
        assertTrue(dialog.findViewById<android.view.View>(R.id.rv_game_list) != null)
        // The task is still unfinished, so its label stays 去完成.
        assertEquals("去完成", PointTaskHelper.getReceiveLabel(playTask))
    }
}
