package com.vivo.minigamecenter.page.mine.childpage.setting

import account2.LoginState
import android.app.Activity
import android.webkit.WebView
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.single.SingleEvent
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.page.mine.childpage.faq.FAQActivity
import config.BuildConfigProvider
import config.BuildConfigService
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.SwitchPreference
import android.content.ComponentName
import android.content.Intent
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.AppPreferences
import app.util5.TouristModeManager
import app.util5.PushSwitchManager
import app.util5.WorkerThread
import app.zalvino.CommonPreferencesManager
import com.vivo.minigamecenter.core.bean.GlobalConfigBean
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.top.childpage.cachegame.bean.CacheGameBean
import com.vivo.minigamecenter.top.childpage.cachegame.bean.CacheGamesBean
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate
import com.vivo.hybrid.game.runtime.apps.GameAppManager
import com.vivo.hybrid.game.runtime.model.GameItem
import com.vivo.hybrid.main.HybridService
import com.vivo.hybrid.main.remote.response.ServedGames
import hybrid.HybridManager
import org.json.JSONObject
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.push.PushManager
import com.vivo.push.restructure.request.IPushRequestCallback
import com.vivo.push.switches.UserSwitchDS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.waitFor

/** The settings list ("/setting") and the push settings ("/pushSetting"), opened through their routes. */
@RunWith(RobolectricTestRunner::class)
class SettingPagesTest {

    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServerSettingAndConfig() {
        // The switches are stored by commits on the shared WorkerThread. The preference screen's own apply() on the same
        // file sends such a commit through QueuedWork, which Robolectric empties between tests: one still waiting there
        // when the test ends would wait for good and hold WorkerThread for every later test. So they finish here.
        shadowOf(WorkerThread.getWorkerHandler!!.looper).idle()
        GlobalConfigManager.config = GlobalConfigBean()
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    /** The push service's ticket switch (the stand-in keeps it for the whole run): on. */
    @After
    fun turnTicketPushOn() {
        PushManager.getInstance(BaseApplication.getAppContext()).syncSwitchStatus(listOf(UserSwitchDS("push_ticket_message", 1)),
            object : IPushRequestCallback<Int> {
                override fun onSuccess(result: Int?) {}
                override fun onError(error: Int) {}
            })
    }

    /** Opens [path] from [from] and gives the page's preference list. */
    private fun <T : FragmentActivity> open(path: String, page: Class<T>, from: Activity? = null): PreferenceFragmentCompat {
        val opener = from ?: Robolectric.buildActivity(Activity::class.java).setup().get().also { VRouter.openPath(it, path) }
        val activity = Robolectric.buildActivity(page, shadowOf(opener).nextStartedActivity).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.fl_container) as PreferenceFragmentCompat
    }

    /** Taps the row that shows [key], as a user does. */
    private fun tap(fragment: PreferenceFragmentCompat, key: String) {
        val list = fragment.listView
        val position = (list.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(key)
        list.scrollToPosition(position)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun settingRouteShowsItsPreferencesAndRecommendSwitchIsStored() {
        val fragment = open("/setting", SettingActivity2::class.java)
        val recommend = fragment.findPreference<SwitchPreference>("recommend")!!
        assertTrue(recommend.isChecked)
        assertNotNull(fragment.findPreference("current_cache_size"))
        assertTrue(fragment.listView.adapter!!.itemCount > 10)

        tap(fragment, "recommend")
        waitFor { !AppPreferences.getRecommendStatus() }
        assertFalse(recommend.isChecked)
        assertFalse(AppPreferences.getRecommendStatus())
    }

    @Test
    fun autoCacheTurnedOnKeepsTheContentServersCacheList() {
        ContentServer.start()
        LocalJsonCache.initCache(BaseApplication.getAppContext())
        AppPreferences.saveGlobalConfigBean(GlobalConfigBean(offlinesilencedownload = "1"))
        CommonPreferencesManager.setCacheEnabled(false)
        val fragment = open("/setting", SettingActivity2::class.java)

        tap(fragment, "download")
        var cached: CacheGamesBean? = null
        waitFor {
            cached = runBlocking { LocalJsonCache.getAsync("cache_zone", CacheGamesBean::class.java) }
            cached != null && CommonPreferencesManager.isCacheEnabled()
        }
        assertTrue(CommonPreferencesManager.isCacheEnabled())
        assertEquals(6, cached!!.quickgames!!.size)
        assertEquals(listOf("com.example.game01", "com.example.game05"),
            cached!!.quickgames!!.filter { it.operationConfig == 1 }.map { it.pkgName })
    }

    /** The game platform's games and the hybrid SDK's binding are the process's: later tests get their own. */
    @After
    fun forgetPlatform() {
        GameAppManager.sAppManager = null
        HybridManager.instance = null
    }

    /** The cache size row shows how much of the cache zone's games the game platform holds, as it answers. */
    @Test
    fun cacheSizeIsWhatThePlatformHoldsOfTheCacheZonesGames() {
        val app = BaseApplication.getAppContext()!!
        LocalJsonCache.initCache(app)
        runBlocking { LocalJsonCache.putAsync("cache_zone", CacheGamesBean(listOf(CacheGameBean(1).apply { pkgName = "com.example.game01" }))) }
        RuntimeApplicationDelegate.getInstance().setContext(RuntimeEnvironment.getApplication())
        ServedGames.serve(GameItem.generateGameItem(JSONObject().put("package_name", "com.example.game01").put("appType", 2)
            .put("size", 3 * 1024 * 1024 - 100).put("isInstalled", true)))
        HybridManager.instance = null
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(ComponentName(app, HybridService::class.java),
            Robolectric.buildService(HybridService::class.java).create().get().onBind(Intent().putExtra("client_key", "test")))

        val size = open("/setting", SettingActivity2::class.java).findPreference<androidx.preference.Preference>("current_cache_size")!!
        waitFor { size.summary == "3M" }
        assertEquals("3M", size.summary)
    }

    /**
     * For a signed-in user the FAQ row opens the help page in the app (no quick-app engine to show it); the page's
     * type call is reported. (The help host, faq.example, is none of TrustedDomainUtils' placeholder domains, so the
     * page itself doesn't load here: FAQPageTest loads one from the content server.)
     */
    @Test
    fun faqRowOpensTheHelpPageWhoseTypeCallIsReported() {
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        LoginState.setUserInfo(LoginBean().apply { openId = "faq-" + System.nanoTime(); token = "t" })
        try {
            val settings = open("/setting", SettingActivity2::class.java)
            // The row sits near the list's end, below what tap() lays out: its preference is clicked, as its row does.
            settings.findPreference<Preference>("faq")!!.performClick()
            val opened = shadowOf(settings.requireActivity()).nextStartedActivity
            assertEquals(FAQActivity::class.java.name, opened.component!!.className)
            assertEquals("https://faq.example/faqstatic/index.html?appCode=minigame", opened.getStringExtra("url"))
            val help = Robolectric.buildActivity(FAQActivity::class.java, opened).setup().get()
            val page = help.findViewById<WebView>(R.id.mini_faq_web_view)
            (shadowOf(page).getJavascriptInterface("appLogInfo") as FAQActivity.FaqWebNativeApi).faqTypeInfo("{}")
            VivoDataReport.getInstance().manualReportBySDK("113")
            assertTrue(VivoDataReport.getInstance().sentEvents.filterIsInstance<SingleEvent>().any { it.eventId == "00086|113" })
        } finally {
            LoginState.clearLoginState()
            BuildConfigProvider.service = null
        }
    }

    @Test
    fun pushSettingsOpenFromTheListAndATapIsSyncedAndStored() {
        turnTicketPushOn()
        val settings = open("/setting", SettingActivity2::class.java)
        tap(settings, "push_setting")
        val fragment = open("/pushSetting", PushSettingActivity::class.java, settings.requireActivity())
        val ticket = fragment.findPreference<SwitchPreference>("ticket")!!
        assertEquals("小游戏礼券消息", ticket.title)
        assertNotNull(fragment.findPreference("cache_game"))
        waitFor { ticket.isChecked }
        assertTrue(ticket.isChecked)

        tap(fragment, "ticket")
        waitFor { !PushSwitchManager.isEnabled("key_ticket") }
        assertFalse(ticket.isChecked)
        assertFalse(PushSwitchManager.isEnabled("key_ticket"))
    }
}
