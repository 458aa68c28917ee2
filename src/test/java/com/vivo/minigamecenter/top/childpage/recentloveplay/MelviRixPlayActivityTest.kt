/*
 * Signs in a new user, has the content server record a play of com.example.game01 for that user,
 * and opens /melvirix to check the recently-played list. The first test expects the list to hold
 * exactly that package. The second also makes a com.vivo.hybrid package with platformVersion 1050
 * appear installed and binds HybridService in its name. It then puts the game's manifest and icon
 * under the runtime's resource root and records a launch, and expects an add-to-desktop button
 * whose tap pins a shortcut. The @After methods restore the server property and the login and
 * tourist state.
 */
package com.vivo.minigamecenter.top.childpage.recentloveplay

import account2.LoginState
import android.content.ComponentName
import android.graphics.Bitmap
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache
import com.vivo.hybrid.main.HybridService
import com.vivo.minigamecenter.top.R
import hybrid.HybridManager
import lib.hybrid.runtime.remote.launch.AppLaunchRecorder
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.findViews
import testing.waitFor
import java.io.File
import androidx.recyclerview.widget.RecyclerView
import app.grid.SuperRecyclerAdapter
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.top.ResourceIds
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import testing.openRoute
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import app.storage.PrefsAccessor
import app.util5.AppPreferences
import app.util5.TouristModeManager

/** The recently-played page (/melvirix) lists the games that the signed-in user played, as the server reports them. */
@RunWith(RobolectricTestRunner::class)
class MelviRixPlayActivityTest {
    /**
     * Captured when the test instance is created, before any test here starts the server.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @After
    fun signOutAndWithdrawConsent() {
        // Clears the login, so later tests start signed out.
        LoginState.clearLoginState()
        PrefsAccessor.getFlag("agree_private_policy", false)
        TouristModeManager.loadState()
    }

    @Test
    fun listsTheGamesTheUserPlayed() {
        // start returns the server's base URL, and the status request below is appended to it.
        val base = ContentServer.start()
        val openId = "rlp-" + System.nanoTime()
        // The stand-in records a play when the game's task reports progress.
        URL(base + "api/task/status?openId=$openId&pkgName=com.example.game01").readText()
        // The server's config keeps inactive plug-in games (a local list) out of the page.
        PrefsAccessor.putString("global_config", "{\"showInActivePluginGamesInMelviRixPlay\":false}")
        // Consent comes before the tourist-mode load, then the login. The login uses the same
        // openId the play was recorded under, so the page asks the server about that user.
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        LoginState.setUserInfo(LoginBean().apply { this.openId = openId; token = "t" })
        // The downloader as the app's start (ApfSdk.init) sets it up; the page refreshes it on resume.
        GameDownloader.init(RuntimeEnvironment.getApplication())

        val activity = openRoute(MelviRixPlayActivity::class.java, "/melvirix")
        val list = activity.findViewById<RecyclerView>(ResourceIds.recycleview_recent_love_play)
        val adapter = list.adapter as SuperRecyclerAdapter<*, *>
        // Polls up to 200 times with 25 ms sleeps and a main-looper idle each round, about five
        // seconds, until the server's list reaches the adapter.
        for (i in 0 until 200) {
            if (adapter.getItemList().isNotEmpty()) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        // Every item is cast to BaseGameItem, so any other item type makes the test throw here.
        val games = adapter.getItemList().map { (it as BaseGameItem).gameBean.pkgName }
        assertEquals(listOf("com.example.game01"), games)
    }

    /** A game played on the game platform (installed there, its launch told) and not on the desktop shows "add to desktop", whose tap pins its shortcut. */
    @Test
    fun aPlayedGameWithoutAShortcutShowsAddToDesktopAndItsTapPinsOne() {
        val app = RuntimeEnvironment.getApplication()
        val base = ContentServer.start()
        val openId = "rlp-" + System.nanoTime()
        URL(base + "api/task/status?openId=$openId&pkgName=com.example.game01").readText()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        LoginState.setUserInfo(LoginBean().apply { this.openId = openId; token = "t" })
        GameDownloader.init(app)
        // The platform (1050), bound, with the game in its cache and its launch recorded.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.hybrid"; applicationInfo = ApplicationInfo().apply {
            packageName = "com.vivo.hybrid"; metaData = Bundle().apply { putInt("platformVersion", 1050) } } })
        // Cleared so that no HybridManager left by an earlier test is reused. The finally block
        // clears it again.
        HybridManager.instance = null
        RuntimeApplicationDelegate.getInstance().setContext(app)
        // Robolectric hands this binder to any bindService call for the BindHybrid action on
        // com.vivo.hybrid. The app thus binds to an in-process HybridService created with a
        // client_key extra.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent("com.vivo.hybrid.main.BindHybrid").setPackage("com.vivo.hybrid"), ComponentName(app, HybridService::class.java),
            Robolectric.buildService(HybridService::class.java).create().get().onBind(Intent().putExtra("client_key", "test")))
        // The game's directory sits under the cache's resource root, named by its package. The
        // manifest gives its package, name and icon path, and icon.png is a real 8x8 PNG written
        // next to it.
        val game = File(Cache.getResourceRootDir(app), "com.example.game01").apply { mkdirs() }
        game.resolve("manifest.json").writeText("{\"package\":\"com.example.game01\",\"name\":\"方块消消乐\",\"icon\":\"/icon.png\"}")
        game.resolve("icon.png").outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Records a launch of the game at the current time.
        AppLaunchRecorder.getInstance().record("com.example.game01", System.currentTimeMillis(), 1)
        // try/finally makes the HybridManager reset run even when an assertion or waitFor fails.
        try {
            val activity = openRoute(MelviRixPlayActivity::class.java, "/melvirix")
            val list = activity.findViewById<RecyclerView>(ResourceIds.recycleview_recent_love_play)
            // Only a visible tv_add_to_desktop counts; a hidden one in the layout is ignored.
            val button = { findViews(list) { it.id == ResourceIds.tv_add_to_desktop && it.visibility == View.VISIBLE }.firstOrNull() as TextView? }
            waitFor { button() != null }
            assertEquals(app.getString(R.string.mini_top_child_page_add_to_desktop), button()!!.text.toString())
            button()!!.performClick()
            // The text does not change at once after the tap, so the test polls until it reads the
            // has-added string.
            waitFor { button()?.text?.toString() == app.getString(R.string.mini_top_has_added) }
            // Robolectric's ShortcutManager keeps pinned shortcuts, so a non-empty list shows that
            // the tap's pin request was made.
            assertTrue(app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.isNotEmpty())
        } finally {
            HybridManager.instance = null
        }
    }
}
