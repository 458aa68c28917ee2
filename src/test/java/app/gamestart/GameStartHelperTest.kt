/*
 * Starts a game through GameStartHelper with the build type forced to "common". It then expects a
 * code of 0, a launched activity whose data uses the "vminigame" scheme, and the game first in the
 * stored history. Both the main looper and the worker thread's looper are idled so posted work
 * finishes before the asserts.
 */
package app.gamestart

import android.os.Looper
import app.util5.WorkerThread
import app.zalvino.CommonPreferencesManager
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import config.BuildConfigProvider
import config.BuildConfigService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A game started through GameStartHelper ("common" build) goes to history (its daily-task credit comes with the engine's broadcast, GameRunTimeCreatedReceiverTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class GameStartHelperTest {
    @After
    fun resetBuild() {
        BuildConfigProvider.service = null
        // The start type is process-wide (the runtime-created receiver reads it); put it back.
        GameStartHelper::class.java.getDeclaredField("startType").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun startedGameIsRecorded() {
        val app = RuntimeEnvironment.getApplication()
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        var code = -1
        // The callback stores its code in a local that starts at -1, so a callback that never
        // fires fails the 0 assert.
        GameStartHelper.startGame(app, "com.example.game", null, null, null, null, null, "m_task_random_game") { c, _ -> code = c }
        GameStartHelper.addQuickGame(GameBean().apply { pkgName = "com.example.game" })
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(WorkerThread.getWorkerHandler!!.looper).idle()

        assertEquals(0, code)
        assertEquals("vminigame", shadowOf(app).nextStartedActivity.data!!.scheme)
        assertEquals("com.example.game", CommonPreferencesManager.getHistoryData()!!.quickgames!![0].pkgName)
    }
}
