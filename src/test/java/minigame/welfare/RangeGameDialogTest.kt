/*
 * Opens a range-task dialog while signed in, and checks that its game list marks the game pinned
 * as a desktop shortcut differently from the others. Before each test, the setup starts the
 * content server, accepts the privacy policy, loads the tourist state and sets a "common" build
 * config. It also signs in and makes binding to HybridService return a created service's binder.
 * The teardown undoes the login, the build config and the server setting. The test pins one
 * shortcut, shows the dialog and polls its adapter until rows arrive.
 */
package minigame.welfare

import account2.LoginState
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.util5.AppPreferences
import app.util5.TouristModeManager
import app.welfare2.RangeGameAdapter
import com.vivo.hybrid.main.HybridService
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import config.BuildConfigProvider
import config.BuildConfigService
import contentserver.ContentServer
import hybrid.HybridManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import welfare2.GameItem

/** A range task's dialog lists the task's games, each marked by whether it is on the desktop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RangeGameDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Saved when the instance is created, so signOut can put back the old value, or clear the
     * property if there was none.
     */
    private val previousUrl: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun signedInWithThePlatform() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        // The nanoTime suffix gives each run a new openId, so no two runs sign in as the same
        // user.
        LoginState.setUserInfo(LoginBean().apply { openId = "range-" + System.nanoTime(); token = "t" })
        // The singleton is reset so no manager left from an earlier test carries over.
        HybridManager.instance = null
        val service = Robolectric.buildService(HybridService::class.java).create().get()
        // Robolectric starts no real service on bindService; this registers the binder from
        // onBind, called with a client_key extra, as what binding to HybridService's component
        // yields.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, HybridService::class.java),
            service.onBind(Intent().putExtra("client_key", "test")))
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        BuildConfigProvider.service = null
        previousUrl?.let { System.setProperty(ContentServer.SETTING, it) } ?: System.clearProperty(ContentServer.SETTING)
    }

    @Test
    fun theTasksGamesShowWhetherTheyAreOnTheDesktop() {
        // The shortcut id is the package of game07, which makes it the game on the desktop; the
        // null is the callback IntentSender.
        app.getSystemService(ShortcutManager::class.java).requestPinShortcut(
            ShortcutInfo.Builder(app, "com.example.game07").setShortLabel("07").setIntent(Intent(Intent.ACTION_VIEW)).build(), null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        RangeGameDialog(activity, "3", "task").show4()

        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_game_list)
        val adapter = list.adapter as RangeGameAdapter
        // Runs the main looper and sleeps 10 ms, up to 300 times (about three seconds), until the
        // adapter holds rows.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!adapter.getItems().isNullOrEmpty()) break
            Thread.sleep(10)
        }
        // Maps each game's package to its index; if a package repeated, the last row would win.
        val state = adapter.getItems()!!.associate { (it as GameItem).game!!.pkgName to it.index }
        // The pinned game07 carries index 2, while game03 and game11, which are not pinned, carry
        // 1.
        assertEquals(mapOf("com.example.game03" to 1, "com.example.game07" to 2, "com.example.game11" to 1), state)
    }
}
