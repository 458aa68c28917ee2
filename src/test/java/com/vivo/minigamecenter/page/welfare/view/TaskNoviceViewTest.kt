package com.vivo.minigamecenter.page.welfare.view

import account2.LoginState
import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.common.task.TaskManager
import com.vivo.minigamecenter.common.task.bean.TaskBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.page.welfare.WelfarePresenter
import com.vivo.minigamecenter.page.welfare.WelfareView
import com.vivo.minigamecenter.page.welfare.bean.AdFreePayInfoBean
import com.vivo.minigamecenter.page.welfare.bean.NovicePointTaskInfo
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import config.BuildConfigProvider
import config.BuildConfigService
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TaskNoviceViewTest {
    private val previousUrl: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun signedInUser() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        // A channel where the stored user counts as signed in without the account SDK.
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        LoginState.setUserInfo(LoginBean().apply { openId = "novice-" + System.nanoTime(); token = "t" })
        // PointTaskHelper drops a click within 600 ms of the last one (ClickThrottle keeps its time).
        Thread.sleep(650)
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        BuildConfigProvider.service = null
        previousUrl?.let { System.setProperty(ContentServer.SETTING, it) } ?: System.clearProperty(ContentServer.SETTING)
    }

    private fun novice(): NovicePointTaskInfo? {
        var shown: WelfareBean? = null
        val page = object : WelfareView {
            override fun onInit() {}
            override fun isFinishing() = false
            override fun onDetach() {}
            override fun showWelfareData(success: Boolean, hasGiftNew: Boolean, welfareData: WelfareBean?) { shown = welfareData }
            override fun showPointMall(module: PointMallModule?) {}
            override fun showLoadError() {}
            override fun onAccountChecked(loginBean: LoginBean?, checkAdFree: Boolean) {}
            override fun onAdPrivilegeResult(code: Int, message: String?) {}
            override fun startAdFreePay(adFreePayInfo: AdFreePayInfoBean) {}
        }
        WelfarePresenter(ApplicationProvider.getApplicationContext<Context>(), page).getWelfarePage(true, false)
        for (i in 0 until 200) {
            if (shown != null) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        return shown!!.pointTaskModule!!.novicePointTaskInfo
    }

    private fun waitForState(received: Int): NovicePointTaskInfo {
        var info = novice()!!
        for (i in 0 until 40) {
            if (info.completeTaskCount == 1 && info.novicePointTaskList!![0].pointReceiveState == received) break
            Thread.sleep(50)
            info = novice()!!
        }
        return info
    }

    @Test
    fun aFinishedNoviceTaskShowsReceiveAndItsButtonClaimsTheCredit() {
        // What the real-name page reports once the user is verified (TaskManager.updateRealNameTask).
        TaskManager.requestCompleteTask(TaskBean().apply { taskId = 601 }, null)
        val info = waitForState(0)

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
        assertEquals(1, waitForState(1).novicePointTaskList!![0].pointReceiveState)
    }
}
