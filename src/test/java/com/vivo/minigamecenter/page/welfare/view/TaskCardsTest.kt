package com.vivo.minigamecenter.page.welfare.view

import account2.LoginState
import android.app.Activity
import android.widget.TextView
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.common.task.TaskManager
import com.vivo.minigamecenter.common.task.bean.TaskBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.welfare.bean.DailyPointTask
import com.vivo.minigamecenter.page.welfare.bean.NovicePointTaskInfo
import com.vivo.minigamecenter.page.welfare.utils.PointTaskHelper
import config.BuildConfigProvider
import config.BuildConfigService
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.loadWelfarePage
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TaskCardsTest {
    private val previousUrl: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun signedInUser() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        // A channel where the stored user counts as signed in without the account SDK.
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        LoginState.setUserInfo(LoginBean().apply { openId = "task-" + System.nanoTime(); token = "t" })
        // PointTaskHelper drops a click within 600 ms of the last one (ClickThrottle keeps its time).
        Thread.sleep(650)
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        BuildConfigProvider.service = null
        previousUrl?.let { System.setProperty(ContentServer.SETTING, it) } ?: System.clearProperty(ContentServer.SETTING)
    }


    @Test
    fun aPlayedGamesTaskShowsReceiveAndItsButtonClaimsTheCredit() {
        // What a finished game launch reports (PointTaskHelper.onQuickGameInstalled).
        var reported = false
        TaskManager.requestTaskStatus("com.example.game01", "0", { reported = true }, { reported = true })
        waitFor { reported }

        // Built and bound as WelfareTopHeaderView.addPointTaskItem does.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = TaskDailyView(activity).apply { initViews() }
        card.bindDailyTasks(loadWelfarePage().pointTaskModule)
        activity.setContentView(card)
        ShadowLooper.idleMainLooper()

        val rows = card.recyclerView!!
        assertEquals(3, rows.adapter!!.itemCount)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("玩方块消消乐", first.findViewById<TextView>(R.id.tv_name).text.toString())
        val button = first.findViewById<DailyTaskCompleteView>(R.id.view_task_complete).tvState!!
        assertEquals("领取", button.text.toString())
        assertEquals("去完成",
            rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<DailyTaskCompleteView>(R.id.view_task_complete).tvState!!.text.toString())

        button.performClick()
        var claimed = 0
        waitFor { claimed = loadWelfarePage().pointTaskModule!!.dailyPointTaskList!![0].pointReceiveState ?: 0; claimed == 1 }
        assertEquals(1, claimed)
    }

    @Test
    fun aFinishedNoviceTaskShowsReceiveAndItsButtonClaimsTheCredit() {
        // What the real-name page reports once the user is verified (TaskManager.updateRealNameTask).
        TaskManager.requestCompleteTask(TaskBean().apply { taskId = 601 }, null)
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
        var claimed: Int? = 0
        waitFor { claimed = loadWelfarePage().pointTaskModule!!.novicePointTaskInfo!!.novicePointTaskList!![0].pointReceiveState; claimed == 1 }
        assertEquals(1, claimed)
    }

    @Test
    fun anUnfinishedPlayTaskOpensTheRangeGameDialog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val playTask = DailyPointTask(null, null, null, null, null, 1, 0, 40, null, 0, null, null, 503, null,
            "试玩一款棋牌游戏", null, null, null, 3, "3", null)
        PointTaskHelper.handleTaskClick(activity, playTask) { _, _ -> }
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<android.view.View>(R.id.rv_game_list) != null)
        assertEquals("去完成", PointTaskHelper.getReceiveLabel(playTask))
    }
}
