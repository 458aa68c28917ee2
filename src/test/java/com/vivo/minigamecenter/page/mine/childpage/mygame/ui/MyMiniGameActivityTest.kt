/*
 * Drives my games through the "/favor" route against the local content server, with login state,
 * installed packages, broadcasts and network state set up as needed. Most tests build a bare host
 * activity, route from it and build MyMiniGameActivity from the intent the router started. The
 * plug-in tests use openRoute instead. Asynchronous loads and clicks are polled with waitFor. The
 * single @After puts shared static state back so that no test sees another's: the server setting,
 * the login, the build-config service, HybridService.installed, KeptMMKV and GameStartHelper's
 * startType.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui

import account2.LoginState
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.gamestart.GameStartHelper
import app.util5.WorkerThread
import com.vivo.minigamecenter.core.bean.GameBean
import android.content.pm.PackageInfo
import app.popup2.IdRes
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.AppPreferences
import app.privacy2.AppInitializer
import app.util5.TouristModeManager
import com.vivo.minigamecenter.common.bean.LoginBean
import config.BuildConfigProvider
import config.BuildConfigService
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.waitFor
import testing.findText
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import app.preferences.KeptMMKV
import com.vivo.apf.server.hybrid.main.HybridService
import com.vivo.minigamecenter.TestGameCenterApplication
import com.vivo.minigamecenter.common.widgets.PluginStatusButton
import com.vivo.minigamecenter.widgets.FastPlayPluginButton
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.vivo.minigamecenter.apf.loading.ApfLoadingActivity
import testing.findViews
import testing.openRoute
import testing.installPlayedPlugInGame
import testing.useWifiWithRoom
import testing.backToMobileNetwork

/** "/favor" opens my games; a signed-in user's favourites page lists the game that the server holds as the user's favourite; a tapped row starts it. */
@RunWith(RobolectricTestRunner::class)
class MyMiniGameActivityTest {
    /**
     * Captured per test instance, before the test body can change the setting.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restore() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
        LoginState.clearLoginState()
        BuildConfigProvider.service = null
        // HybridService.installed is emptied so that later tests start with it empty.
        HybridService.installed.clear()
        KeptMMKV.reset()
        // startType is private and static, so reflection reaches it, and set is called with a null
        // receiver. Setting it to null keeps the last test's start type out of the next test.
        GameStartHelper::class.java.getDeclaredField("startType").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun favorRouteListsTheUsersFavouredGameAndATappedRowStartsIt() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        // Makes getBuildConfig2 return "common", the channel these tests run in.
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        // nanoTime makes the openId unique, so favourites stored on the shared server by other
        // tests or runs never show up for this user.
        val user = "favor-" + System.nanoTime()
        LoginState.setUserInfo(LoginBean().apply { openId = user; token = "t" })
        // The server holds the user's favourite (no screen of the app adds one).
        java.net.URL(ContentServer.start() + "api/apk/miniGameInfo?openId=$user&pkgName=com.example.game05").readText()

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/favor")
        val page = Robolectric.buildActivity(MyMiniGameActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val activity = page.get()
        // Favourites load asynchronously. The test waits until the list is non-empty, then expects
        // exactly the one stored package.
        waitFor { activity.favViewModel.games.value?.isNotEmpty() == true }
        assertEquals(listOf("com.example.game05"), activity.favViewModel.games.value!!.map { it.gameBean.pkgName })

        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so page 1 is
        // the fragment tagged "f1".
        activity.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        // A lambda is used so every poll looks the row up again instead of holding a view that may
        // be rebound.
        val row = { findText(activity.supportFragmentManager.findFragmentByTag("f1")?.view, "泡泡龙") }
        waitFor { row() != null }
        var v: View = row()!!
        // Walks up from the text to the nearest ancestor with a click listener, the view that
        // actually takes the row's tap.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        // The start is read from the application's shadow, not the activity's. The data URI must
        // carry the game's package followed by a query.
        assertTrue(shadowOf(activity.application).nextStartedActivity.dataString!!.startsWith("vminigame://app/com.example.game05?"))
        page.pause().stop().destroy()
    }

    /** The recent tab, shown first, lists the games played before: in this channel, the history that a game's start stores. */
    @Test
    fun recentTabListsAPlayedGame() {
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        GameStartHelper.addQuickGame(GameBean().apply { pkgName = "com.example.game07"; gameName = "斗地主" })
        // addQuickGame stores the history on the worker thread. Idling that looper makes the store
        // finish before the page reads it.
        shadowOf(WorkerThread.getWorkerHandler!!.looper).idle()

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/favor")
        val page = Robolectric.buildActivity(MyMiniGameActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val row = { findText(page.get().supportFragmentManager.findFragmentByTag("f0")?.view, "斗地主") }
        waitFor { row() != null }
        assertTrue(row()!!.isShown)
        page.pause().stop().destroy()
    }

    /** With a launcher that pins widgets and none placed, my games offers the recent-play widget in a pop-push bar; its action places the widget. */
    @Test
    fun myGamesOffersTheRecentPlayWidgetWhereTheLauncherPinsIt() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Installs the launcher package, and the next lines make the AppWidgetManager report pin
        // support. Together these are the conditions the test's doc comment names.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.evmerel.launcher2"; longVersionCode = 140003130 })
        val widgets = AppWidgetManager.getInstance(app)
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/favor")
        val page = Robolectric.buildActivity(MyMiniGameActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val activity = page.get()
        // findViewById returns null until the bar has been added, so the test waits for the view
        // rather than asserting at once.
        waitFor { activity.findViewById<TextView>(IdRes.vpoppush_main_text) != null }
        assertEquals(app.getString(R.string.mini_appwidget_pin_desc), activity.findViewById<TextView>(IdRes.vpoppush_main_text).text.toString())
        activity.findViewById<View>(IdRes.vpoppush_action).apply { assertTrue(isShown) }.performClick()
        val placed = { widgets.getAppWidgetIds(ComponentName(app, RlpWidgetProvider::class.java)).size }
        waitFor { placed() > 0 }
        // Exactly one widget for RlpWidgetProvider, so the single tap placed a single widget.
        assertEquals(1, placed())
        page.pause().stop().destroy()
    }

    /** A played plug-in game's row in the recent tab shows its package state: "打开" while the game is not installed; the install broadcast turns the button to quick play. */
    @Test
    @Config(application = TestGameCenterApplication::class, shadows = [KeptMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
    fun aPlugInGamesRowFollowsItsInstall() {
        val pkg = "com.example.plugin"
        installPlayedPlugInGame(pkg, "弹球大战", 1100)
        val app = RuntimeEnvironment.getApplication()
        // what the splash starts once the user has agreed: among it, the package receiver
        AppInitializer.start(app, null, null)

        val page = openRoute(MyMiniGameActivity::class.java, "/favor")
        // button may be null before the list binds. quickPlay uses first(), which throws if no
        // such view exists, so the waits check button before calling quickPlay.
        val button = { findViews(page.supportFragmentManager.findFragmentByTag("f0")?.view) { it is PluginStatusButton }.firstOrNull() }
        val quickPlay = { findViews(button()) { it is FastPlayPluginButton }.first() }
        waitFor { button()?.isShown == true }
        assertTrue(findText(button(), page.getString(R.string.mini_common_apk_open))!!.isShown)
        assertFalse(quickPlay().isShown)

        // The package is installed in the shadow package manager before the broadcast. The
        // receiver that AppInitializer registered can then find it installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
        // ACTION_PACKAGE_ADDED carries the package as a "package:" URI, as the platform sends it.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
        waitFor { quickPlay().isShown }
        assertFalse(findText(button(), page.getString(R.string.mini_common_apk_open))!!.isShown)
    }

    /** A tapped plug-in game's row goes through the engine's click path (not the quick-game start): on Wi-Fi, with room and an engine new enough, to its loading page. */
    @Test
    @Config(application = TestGameCenterApplication::class, shadows = [KeptMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
    fun aTappedPlugInRowOpensItsLoadingPage() {
        val pkg = "com.example.plugtap"
        // 1280: the config's minimum engine for this Android release
        installPlayedPlugInGame(pkg, "跳跳球", 1280)
        AppInitializer.start(RuntimeEnvironment.getApplication(), null, null)
        // This switches the shared network state. The finally block below switches it back even
        // when an assertion fails, so later tests are not left on Wi-Fi.
        useWifiWithRoom()
        try {
            val page = openRoute(MyMiniGameActivity::class.java, "/favor")
            val row = { findText(page.supportFragmentManager.findFragmentByTag("f0")?.view, "跳跳球") }
            waitFor { row()?.isShown == true }
            var v: View = row()!!
            while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
            v.performClick()
            var started: Intent? = null
            // nextStartedActivity removes each intent it returns. The first non-null intent is
            // kept in started and checked on every later poll, so it is never popped and lost. If
            // that first intent is not the loading page, the wait never succeeds.
            waitFor { (started ?: shadowOf(page.application).nextStartedActivity.also { started = it })?.component?.className == ApfLoadingActivity::class.java.name }
            // The loading page must be started for the tapped game's package.
            assertEquals(pkg, started!!.getStringExtra("pkgName"))
        } finally {
            backToMobileNetwork()
        }
    }
}
