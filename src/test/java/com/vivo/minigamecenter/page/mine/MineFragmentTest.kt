package com.vivo.minigamecenter.page.mine

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.view.View
import com.vivo.minigamecenter.appwidget.DownloadConfig
import com.vivo.minigamecenter.appwidget.pin.WidgetPinnedReceiver
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider
import com.vivo.minigamecenter.top.view.MinePinRlpAppWidgetView
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import android.hardware.display.DisplayManager
import android.view.Display
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.router.TestRoutes
import app.mine.MineAdapter
import app.gamelist.GameListItem as PlayedGames
import app.mygame.item.MyGameItem2
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.trace.TraceEvent
import com.vivo.minigamecenter.core.bean.GameBean
import exposure.ExposureReporter
import android.os.Looper
import java.time.Duration
import app.mygame.item.GameListItem
import app.mygame.item.SpacerItem
import com.vivo.minigamecenter.R
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.mine.childpage.setting.SettingActivity2
import com.vivo.minigamecenter.page.mine.childpage.setting.SettingFragment
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.waitFor

/** The mine tab, signed out: the header asks to sign in, and the list holds the spacer and the server's game card; the settings icon opens the settings list; the recent-games card reports the games it shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MineFragmentTest {
    private val setting: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServerSetting() {
        if (setting == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, setting)
    }

    @Test
    fun signedOutTabShowsSignInHeaderAndGameCard() {
        ContentServer.start()
        val host = Robolectric.buildActivity(DisplayHost::class.java).setup()
        val activity = host.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        val adapter = { activity.findViewById<RecyclerView>(R.id.rv_mine_list).adapter as MineAdapter }
        waitFor { adapter().getItemList().any { it is GameListItem } }
        val rows = adapter().getItemList()
        assertTrue(rows.first() is SpacerItem)
        val games = (rows.last() as GameListItem).gameListBean!!.quickgames!!.map { it.pkgName }
        assertEquals("com.example.game01", games.first())
        assertEquals(activity.getString(R.string.mini_mine_login),
            activity.findViewById<TextView>(R.id.tv_nickname).text.toString())
        // a first-level tab: its title bar shows no back arrow (no navigation icon, or an empty one, which has no size)
        assertTrue((activity.findViewById<VCommonLayoutCoordinator>(R.id.root_mine).vToolbar.vToolbarInternal.navigationIcon?.intrinsicWidth ?: 0) <= 0)
        // the tab leaves the event bus with its view, so no later test's events reach it
        host.pause().stop().destroy()
    }

    private fun adapter(rv: RecyclerView) = rv.adapter as MineAdapter

    @Test
    fun recentGamesCardReportsTheGamesItShows() {
        ContentServer.start()
        val host = Robolectric.buildActivity(DisplayHost::class.java).setup()
        val activity = host.get()
        val tab = MineFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // the presenter's own loads (signed out: no favourites, no history) settle first
        waitFor { adapter(activity.findViewById(R.id.rv_mine_list)).getItemList().let { rows -> rows.any { it is GameListItem } && rows.none { it is MyGameItem2 } } }
        val game = GameBean().apply { pkgName = "com.example.recent"; gameName = "Recent" }
        val exposures = { VivoDataReport.getInstance().sentEvents.filterIsInstance<TraceEvent>().filter { it.eventId == "010|009|02|113" } }
        val before = exposures().size
        // as the presenter hands the tab its recent games; a late load of the list on a loaded machine may replace
        // the card, so it goes in again, and the card's exposure (after a second on screen) is looked for until it comes
        waitFor {
            val list = adapter(activity.findViewById(R.id.rv_mine_list))
            if (list.getItemList().none { it is MyGameItem2 }) tab.showAdFreeCard(MyGameItem2(PlayedGames(listOf(game)), null))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            ExposureReporter.getInstance().flush()
            VivoDataReport.getInstance().manualReportBySDK("113")
            exposures().drop(before).any { it.params["game_array"]!!.contains("com.example.recent") }
        }
        host.pause().stop().destroy()
    }

    /** On a launcher that pins widgets itself, the recent-games card offers the recently-played widget; its pin places it. */
    @Test
    fun recentGamesCardPinsTheRecentlyPlayedWidget() {
        ContentServer.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.evmerel.launcher2"; longVersionCode = 150000000 })
        val widgets = AppWidgetManager.getInstance(app)
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        WidgetPinnedReceiver.pin(app)
        val host = Robolectric.buildActivity(DisplayHost::class.java).setup()
        val activity = host.get()
        val tab = MineFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        waitFor { adapter(activity.findViewById(R.id.rv_mine_list)).getItemList().let { rows -> rows.any { it is GameListItem } && rows.none { it is MyGameItem2 } } }
        // a late load of the list may replace the card, so it goes in again until its pin shows
        waitFor {
            if (adapter(activity.findViewById(R.id.rv_mine_list)).getItemList().none { it is MyGameItem2 })
                tab.showAdFreeCard(MyGameItem2(PlayedGames(listOf(GameBean().apply { pkgName = "com.example.recent"; gameName = "Recent" })), null))
            activity.findViewById<View>(R.id.pin_rlp_appwidget)?.visibility == View.VISIBLE
        }
        activity.findViewById<MinePinRlpAppWidgetView>(R.id.pin_rlp_appwidget).findViewById<View>(DownloadConfig.pin).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(1, widgets.getAppWidgetIds(ComponentName(app, RlpWidgetProvider::class.java)).size)
        assertEquals("\u6dfb\u52a0\u6210\u529f", ShadowToast.getTextOfLatestToast())
        shadowOf(widgets).setRequestPinAppWidgetSupported(false)
        host.pause().stop().destroy()
    }

    @Test
    fun settingsIconOpensSettingsList() {
        ContentServer.start()
        TestRoutes.add("/setting", SettingActivity2::class.java)
        val host = Robolectric.buildActivity(DisplayHost::class.java).setup()
        val activity = host.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        val menu = activity.findViewById<VCommonLayoutCoordinator>(R.id.root_mine).vToolbar.vToolbarInternal.menu
        val settings = (0 until menu.size()).map { menu.getItem(it) }
            .first { it.contentDescription == activity.getString(R.string.talkback_btn_settings) }
        menu.performIdentifierAction(settings.itemId, 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SettingActivity2::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val page = Robolectric.buildActivity(SettingActivity2::class.java, started).setup().get()
        assertTrue(page.supportFragmentManager.findFragmentById(R.id.fl_container) is SettingFragment)
        host.pause().stop().destroy()
    }
}

/** Robolectric's activity has no display of its own; this host's base is a display context, as a device's is. */
class DisplayHost : AppCompatActivity() {
    override fun attachBaseContext(base: Context) {
        val display = base.getSystemService(DisplayManager::class.java).getDisplay(Display.DEFAULT_DISPLAY)
        super.attachBaseContext(base.createDisplayContext(display))
    }
}
