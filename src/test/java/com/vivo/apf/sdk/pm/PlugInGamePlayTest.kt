package com.vivo.apf.sdk.pm

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Environment
import android.view.View
import android.widget.TextView
import app.grid.SuperRecyclerAdapter
import app.top.module.ModuleItem
import com.vivo.minigamecenter.top.ResourceIds
import androidx.recyclerview.widget.RecyclerView
import app.preferences.KeptMMKV
import app.util5.AppPreferences
import com.vivo.apf.hybrid.common.data.InstalledGame
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.ApfSdkStringRes
import com.torviria.widget.dialog.d_2
import com.vivo.apf.server.hybrid.main.HybridService
import com.vivo.game.download.DownloadInfo
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.OkHttpDownloadDelegate
import com.vivo.game.download.internal.core.DownloadService
import com.vivo.game.download.internal.core.JobStateManager
import com.vivo.game.download.internal.util.FileUtils
import com.vivo.game.download.internal.util.NetworkUtils
import com.vivo.minigamecenter.TestGameCenterApplication
import com.vivo.minigamecenter.apf.loading.ApfLoadingActivity
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.search.GameSearchActivity
import com.vivo.minigamecenter.search.R
import app.resources.R as KitR
import com.vivo.minigamecenter.widgets.header.MiniSearchView
import com.vivo.minigamecenter.widgets.search.VSearchView2
import contentserver.ContentServer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import testing.DeviceDisplay
import testing.backToMobileNetwork
import testing.findViews
import testing.openMainScreen
import testing.openRoute
import testing.texts
import testing.useWifiWithRoom
import testing.waitFor

/** A plug-in game's play chain: the tap, the download from the content server, the install into the engine and the start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestGameCenterApplication::class, shadows = [KeptMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class PlugInGamePlayTest {
    @get:Rule
    val display = DeviceDisplay()
    private val app = RuntimeEnvironment.getApplication()
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)
    private var downloads: DownloadService? = null
    private val foundDelegate = GameDownloader.config

    /** An agreed user on Wi-Fi with room, the engine (1300) installed and bound. */
    @Before
    fun engineOnWifi() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.apf"; longVersionCode = 1300; applicationInfo = ApplicationInfo().apply { packageName = "com.vivo.apf" } })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent("com.vivo.apf.main.BindHybrid").setPackage("com.vivo.apf"),
            ComponentName("com.vivo.apf", HybridService::class.java.name), Robolectric.setupService(HybridService::class.java).onBind(null))
        useWifiWithRoom()
        FileUtils.getStorageDirs(app).forEach { ShadowStatFs.registerStats(it, 100_000, 100_000, 100_000) }
        // the downloader keeps the delegate that it was first given, and other tests hand it the plain one: it is
        // made new, so that this start's SDK gives it its own, which installs into the engine
        GameDownloader::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, null)
        ApfSdk.getInstance().initDownloadSDK()
    }

    @After
    fun forget() {
        ContentServer.packages.countDown()
        // the deleted job's state is read through the plain delegate: the SDK's one waits, with no time limit, for the
        // engine's answer, which no longer comes after the test, and would hold the job states for every later test
        GameDownloader.config = OkHttpDownloadDelegate()
        runBlocking { GameDownloader.deleteJob("com.example.game14") }
        waitFor { PackageStatusManager.stateFlows["com.example.game14"]?.value?.downloadData == null }
        GameDownloader.config = foundDelegate
        // the downloader's binding and its service (with the dispatcher thread) go, so the next test binds its own
        GameDownloader.scheduler.stopDownloadService()
        downloads?.onDestroy()
        PackageStatusManager.clearStateFlows()
        PackageStatusManager.packageVersions.clear()
        HybridService.installed.clear()
        HybridService.launched.clear()
        KeptMMKV.reset()
        backToMobileNetwork()
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun aTappedSearchResultIsDownloadedInstalledInTheEngineAndStarted() {
        val page = Robolectric.buildActivity(ApfLoadingActivity::class.java, tapTheGameInSearch()).setup().get()
        // the package came from the content server and the engine installed the version that it names; the page started it there
        waitFor { ShadowSystemClock.advanceBy(Duration.ofMillis(100)); page.isFinishing }
        assertEquals(listOf("com.example.game14" to 10), HybridService.installed.map { it.packageName to it.versionCode })
        assertEquals(listOf("com.example.game14"), HybridService.launched)
    }

    /** 取消加载 pauses the download under way; the reopened page offers its button, which continues that job to the start. */
    @Test
    fun theLoadingPagesCancelPausesAndItsButtonContinuesTheJob() {
        // the package's answers wait, so the download is under way when the page's cancel pauses it
        ContentServer.packages = CountDownLatch(1)
        val started = tapTheGameInSearch()
        val first = Robolectric.buildActivity(ApfLoadingActivity::class.java, started).setup()
        first.get().binding.tvCancelDownlaod.performClick()
        (ShadowDialog.getLatestDialog() as d_2).f(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { first.get().isFinishing }
        first.pause().stop().destroy()
        // the job's worker, which waits for the server's answer, has the pause; once answered it stops
        waitFor { JobStateManager.getWorkers()["com.example.game14"]?.jobData?.control == 1 }
        ContentServer.packages.countDown()
        waitFor { JobStateManager.getWorkers().isEmpty() }
        // reopened, the page shows the paused job with its button, whose click continues the job through the install to the start
        val page = Robolectric.buildActivity(ApfLoadingActivity::class.java, started).setup().get()
        waitFor { page.binding.tvRetry.isShown }
        page.binding.tvRetry.performClick()
        waitFor { ShadowSystemClock.advanceBy(Duration.ofMillis(100)); page.isFinishing }
        assertEquals(listOf("com.example.game14" to 10), HybridService.installed.map { it.packageName to it.versionCode })
        assertEquals(listOf("com.example.game14"), HybridService.launched)
    }

    /** Binds the downloader's service in-process, as on a device, taps the game found for 足球 (after [beforeTap]) and gives the loading page's intent. */
    private fun tapTheGameInSearch(beforeTap: () -> Unit = {}): Intent {
        bindDownloads()
        val result = searchResult()
        beforeTap()
        result.performClick()
        var started: Intent? = null
        waitFor { started = shadowOf(app).nextStartedActivity; started != null }
        return started!!
    }

    private fun bindDownloads() = shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java),
        Robolectric.setupService(DownloadService::class.java).also { downloads = it }.onBind(Intent()))

    /** Home's plug-in games card (the server's template-23 module, with the feed's last page) shows its game; its button's tap downloads, installs and starts it. */
    @Test
    fun theHomePlugInGamesCardsButtonDownloadsInstallsAndStartsTheGame() {
        bindDownloads()
        val main = openMainScreen()
        val feed = main.findViewById<RecyclerView>(ResourceIds.recommend_rv)
        val items = { (feed.adapter as SuperRecyclerAdapter<*, *>).getItems() ?: emptyList() }
        val cell = { findViews(feed) { it.id == ResourceIds.cl_game_container && it.isShown }.firstOrNull() }
        // the user scrolls down, which loads the next pages, and to the card
        waitFor { feed.scrollToPosition(items().indexOfFirst { it is ModuleItem && it.module.template == 23 }.takeIf { it >= 0 } ?: (items().size - 1)); cell() != null }
        assertEquals("足球射门", cell()!!.findViewById<TextView>(ResourceIds.tv_game_title).text.toString())
        assertTrue(cell()!!.findViewById<View>(ResourceIds.iv_game_icon).isShown)
        val button = cell()!!.findViewById<View>(ResourceIds.plugin_status_button)
        assertTrue(button.isShown)
        button.performClick()
        var started: Intent? = null
        waitFor { started = shadowOf(app).nextStartedActivity; started?.component?.className == ApfLoadingActivity::class.java.name }
        val page = Robolectric.buildActivity(ApfLoadingActivity::class.java, started).setup().get()
        waitFor { ShadowSystemClock.advanceBy(Duration.ofMillis(100)); page.isFinishing }
        assertEquals(listOf("com.example.game14" to 10), HybridService.installed.map { it.packageName to it.versionCode })
        assertEquals(listOf("com.example.game14"), HybridService.launched)
    }

    /** A second tap on the game that the engine holds, in its version, starts it there without a download. */
    @Test
    fun aTapOnTheInstalledGameStartsItWithoutADownload() {
        HybridService.installed += InstalledGame("com.example.game14", 0, 0, 1, "1.0", 10, 0L)
        PackageStatusManager.setPackageVersion("com.example.game14", 10)
        waitFor { runBlocking { PackageStatusManager.getPkgState("com.example.game14") }.status == 500 }
        searchResult().performClick()
        waitFor { HybridService.launched.isNotEmpty() }
        assertEquals(listOf("com.example.game14"), HybridService.launched)
        assertNull(runBlocking { GameDownloader.getPkgDownloadState("com.example.game14") })
    }

    /** With no network the tap still opens the loading page, which says that the load failed and offers its retry. */
    @Test
    fun withoutNetworkTheTapSaysSoAndTheLoadingPageShowsTheFailedLoad() {
        val started = tapTheGameInSearch {
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
            NetworkUtils.refreshNetworkInfo()
        }
        val page = Robolectric.buildActivity(ApfLoadingActivity::class.java, started).setup().get()
        waitFor { ShadowSystemClock.advanceBy(Duration.ofMillis(100)); "加载失败" in texts(page.window.decorView) }
        assertTrue("重试" in texts(page.window.decorView))
        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast())
    }

    /** The first result of a search for 足球: the plug-in game 足球射门. */
    private fun searchResult(): View {
        val search = openRoute(GameSearchActivity::class.java, "/search")
        val header = search.findViewById<MiniSearchView>(R.id.mini_search_header)
        header.setSearchText("足球")
        header.findViewById<VSearchView2>(KitR.id.search_view).getSearchButton()!!.performClick()
        val list = search.findViewById<RecyclerView>(R.id.search_result_view)
        waitFor { list.findViewHolderForAdapterPosition(0)?.itemViewType == 30 }
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** Every snapshot of a running job reaches the page's status flow, also one with the same status and new bytes. */
    @Test
    fun eachProgressSnapshotReachesTheStatusFlow() {
        val seen = CopyOnWriteArrayList<Long>()
        val watch = GlobalScope.launch { PackageStatusManager.observePackageStatus("com.example.paused").collect { seen += it.downloadData?.currentBytes ?: -1 } }
        val info = DownloadInfo("com.example.paused")
        val flow = runBlocking { PackageStatusManager.getPkgStateFlow("com.example.paused", false) }
        for (bytes in 1L..2L) {
            // what the manager's collector does with each of the downloader's snapshots
            info.currentBytes = bytes
            flow.value = PackageStatusInfo.create(info)
            waitFor { seen.lastOrNull() == bytes }
        }
        watch.cancel()
        assertEquals(listOf(1L, 2L), seen.distinct().filter { it > 0 })
    }

    /** A game bigger than the free space: the engine's storage figure is asked from the UI thread, and the space dialog shows. */
    @Test
    fun withoutRoomATapShowsTheSpaceDialog() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 0, 0)
        val list = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        GameViewClickManager.handleDownloadClick(list, GameBean().apply { pkgName = "com.example.game14"; gameName = "足球射门"; gameVersionCode = "10"; size = 1 })
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(app.getString(ApfSdkStringRes.apf_sdk_memory_not_enough_goto_imanager_app) in texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }
}
