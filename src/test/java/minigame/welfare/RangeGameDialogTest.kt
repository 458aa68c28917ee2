/*
 * Opens RangeGameDialog for a range task and checks its game list, with a signed-in user, an
 * agreed privacy policy and a HybridService bound through Robolectric. One test pins a shortcut
 * for one game and expects that game's item index to differ from the others. The other caches a
 * game's manifest and icon, clicks its add-to-desktop button and expects a pinned shortcut whose
 * id is the package name. Both wait until the adapter has items, because they load asynchronously.
 */
package minigame.welfare

import account2.LoginState
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.widget.TextView
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.util5.AppPreferences
import app.util5.TouristModeManager
import app.welfare2.RangeGameAdapter
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache
import com.vivo.hybrid.main.HybridService
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import config.BuildConfigProvider
import config.BuildConfigService
import contentserver.ContentServer
import hybrid.HybridManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.waitFor
import welfare2.GameItem
import java.io.File

/** A range task's dialog lists the task's games, each marked by whether it is on the desktop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RangeGameDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Saved before any test runs, so signOut can restore it whatever ContentServer.start sets.
     */
    private val previousUrl: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun signedInWithThePlatform() {
        ContentServer.start()
        // Policy agreement comes before TouristModeManager.loadState, so the loaded state reflects
        // an agreed policy.
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        // The nanoTime suffix gives each run a distinct openId, so no state from an earlier user
        // carries over.
        LoginState.setUserInfo(LoginBean().apply { openId = "range-" + System.nanoTime(); token = "t" })
        // Clears any cached HybridManager, so it binds again and reaches the service registered
        // below.
        HybridManager.instance = null
        val service = Robolectric.buildService(HybridService::class.java).create().get()
        // Robolectric answers any bindService to this component with the service's own binder. The
        // client_key extra is what onBind receives.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, HybridService::class.java),
            service.onBind(Intent().putExtra("client_key", "test")))
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        BuildConfigProvider.service = null
        // Restores the saved value, or clears the property if none was set before.
        previousUrl?.let { System.setProperty(ContentServer.SETTING, it) } ?: System.clearProperty(ContentServer.SETTING)
    }

    @Test
    fun theTasksGamesShowWhetherTheyAreOnTheDesktop() {
        // Only game07 is pinned, which is why its expected index is 2 while game03 and game11
        // expect 1.
        app.getSystemService(ShortcutManager::class.java).requestPinShortcut(
            ShortcutInfo.Builder(app, "com.example.game07").setShortLabel("07").setIntent(Intent(Intent.ACTION_VIEW)).build(), null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        RangeGameDialog(activity, "3", "task").show4()

        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_game_list)
        val adapter = list.adapter as RangeGameAdapter
        // Polls for at most about 3 s: 300 rounds of 10 ms. Main-looper work runs each round so
        // the loaded items can arrive.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!adapter.getItems().isNullOrEmpty()) break
            Thread.sleep(10)
        }
        // Maps each package name to its item index. A duplicate package would keep only its last
        // entry.
        val state = adapter.getItems()!!.associate { (it as GameItem).game!!.pkgName to it.index }
        assertEquals(mapOf("com.example.game03" to 1, "com.example.game07" to 2, "com.example.game11" to 1), state)
    }

    @Test
    fun addToDesktopPinsTheGamesShortcut() {
        // The game is in the platform's cache, with the icon that its shortcut takes.
        RuntimeApplicationDelegate.getInstance().setContext(app)
        // Writes game03 into the cache's resource root, with a manifest whose icon path points to
        // the PNG written next.
        val game = File(Cache.getResourceRootDir(app), "com.example.game03").apply { mkdirs() }
        game.resolve("manifest.json").writeText("{\"package\":\"com.example.game03\",\"name\":\"game03\",\"icon\":\"/icon.png\"}")
        // Writes a small 8×8 bitmap as the icon file.
        game.resolve("icon.png").outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        RangeGameDialog(activity, "3", "task").show4()

        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_game_list)
        val adapter = list.adapter as RangeGameAdapter
        waitFor { !adapter.getItems().isNullOrEmpty() }
        val position = adapter.getItems()!!.indexOfFirst { (it as GameItem).game!!.pkgName == "com.example.game03" }
        // The item's view holder exists only once the RecyclerView has laid out that position.
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        val button = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_add_to_desktop)
        assertEquals("添加到桌面", button.text.toString())
        button.performClick()

        // The label change shows the click's work has finished, so the pinned shortcuts are
        // checked only after that.
        waitFor { button.text.toString() == "已添加" }
        assertTrue(app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.any { it.id == "com.example.game03" })
    }
}
