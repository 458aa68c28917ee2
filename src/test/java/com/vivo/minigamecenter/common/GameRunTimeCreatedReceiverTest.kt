/*
 * Sends the engine's runtime-created broadcast twice for the same game against a saved task that
 * asks for three plays. It checks that only one completion, one opened package and an IntValue of
 * 1 are recorded. A second test sends an unknown action straight to the receiver and expects the
 * failure toast. Every step waits for both the main looper and the app's worker thread.
 */
package com.vivo.minigamecenter.common

import android.content.Intent
import android.os.Looper
import app.gamestart.GameStartHelper
import app.state.IntValue
import app.util5.WorkerThread
import app.zalvino.CommonPreferencesManager
import com.vivo.minigamecenter.common.task.bean.TaskBean
import com.vivo.minigamecenter.common.task.bean.TaskCreditsBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The engine's "game runtime created" broadcast credits a signed-out user's daily play task. */
@RunWith(RobolectricTestRunner::class)
class GameRunTimeCreatedReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // IntValue is process-wide, so it is put back to 0 for later tests.
        IntValue.setValue(0)
    }

    /**
     * Drains the main looper, then posts a marker to the worker thread and waits up to five
     * seconds for it. If that thread runs tasks in order, the work queued before the marker is
     * done once it runs.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        val done = CountDownLatch(1)
        WorkerThread.post(Runnable { done.countDown() })
        done.await(5, TimeUnit.SECONDS)
    }

    @Test
    fun runtimeCreatedCountsTheOpenedGameOncePerDay() {
        BaseApplication.instance = app
        // Other tests start random-play games, whose start type this receiver reads; clear it.
        GameStartHelper::class.java.getDeclaredField("startType").apply { isAccessible = true }.set(null, null)
        // With three plays asked, a second count would still fit in the task. The expected single
        // completion therefore shows the repeat of the same package was not counted.
        val task = TaskBean().apply { playGameNum = 3; quickGame = GameBean().apply { pkgName = "com.demo.game" } }
        CommonPreferencesManager.saveCommonTaskInfo(TaskCreditsBean().apply { tasks = listOf(task) })
        // setPackage limits delivery to this app's receivers. app_packag is the extra key, used as
        // it stands.
        val intent = Intent("com.vivo.hybrid.action.GAME_RUNTIME_CREATED").setPackage(app.packageName)
            .putExtra("app_packag", "com.demo.game")

        app.sendBroadcast(intent)
        idle()
        app.sendBroadcast(intent)
        idle()

        val saved = CommonPreferencesManager.getCommonTaskInfo()!!.tasks!![0]
        assertEquals(1, saved.nativeCompleteTimes)
        assertEquals(listOf("com.demo.game"), saved.nativeOpenGame)
        assertEquals(1, IntValue.value)
    }

    @Test
    fun anyOtherActionShowsTheOpenFailureToast() {
        // Naming the component delivers the unknown action to this receiver even though no filter
        // would match it.
        app.sendBroadcast(Intent("other").setClassName(app, GameRunTimeCreatedReceiver::class.java.name))
        idle()

        assertEquals("小游戏打开失败", ShadowToast.getTextOfLatestToast())
    }
}
