package com.vivo.apf.sdk

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import app.preferences.DownloadPrefs
import app.preferences.KeptMMKV
import app.storage.PrefsAccessor
import com.torviria.widget.dialog.d_2
import com.vivo.apf.sdk.install.ApfInstaller
import com.vivo.apf.sdk.install.GameCenterInstaller
import predownload.AidlBinderManager
import com.vivo.game.download.DownloadInfo
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.HistoryListViewModel
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.single.SingleEvent
import com.vivo.apf.sdk.model.CommonHybridDataModel
import com.vivo.apf.sdk.pm.ActivateStatusManager
import contentserver.ContentServer
import recording.DownloadRecorder
import org.robolectric.shadows.ShadowDialog
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.apf.hybrid.common.data.InstalledGame
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.apf.server.hybrid.main.HybridService
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.OkHttpDownloadDelegate
import com.vivo.game.download.DownloadRequest
import com.vivo.game.download.internal.core.JobStateManager
import com.vivo.game.download.internal.db.DownloadDatabase
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import android.os.Looper
import java.time.Duration

/** The plug-in SDK as the app starts it (ApfSdk.init), with the engine's bound service stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, shadows = [KeptMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class ApfSdkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun startSdk() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.apf"; longVersionCode = 1100; applicationInfo = ApplicationInfo().apply { packageName = "com.vivo.apf" } })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.vivo.apf.main.BindHybrid").setPackage("com.vivo.apf"),
            ComponentName("com.vivo.apf", HybridService::class.java.name),
            Robolectric.setupService(HybridService::class.java).onBind(null))
        // the privacy policy is agreed, as at a start after consent
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        // init ends with MMKV.initialize, whose native library has no build for this machine
        try {
            ApfSdk.getInstance().init(app)
        } catch (e: UnsatisfiedLinkError) {
        }
    }

    @After
    fun withdrawConsent() {
        PrefsAccessor.getFlag("agree_private_policy", false)
        TouristModeManager.loadState()
        PackageStatusManager.clearStateFlows()
        // the downloader keeps its first delegate; give back the plain one that other tests expect
        GameDownloader.config = OkHttpDownloadDelegate()
        HybridService.installed.clear()
        HybridService.refusedPaths.clear()
        CommonHybridDataModel.installedGames = mutableListOf()
        KeptMMKV.reset()
        ActivateStatusManager.activatedPackages.remove("com.example.played")
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    private fun <T> await(job: Deferred<T>): T {
        testing.waitFor { job.isCompleted }
        return job.getCompleted()
    }

    @Test
    fun installsAndLaunchesThroughTheEngine() {
        val path = "/sdcard/com.example.game.apk"
        val installed = await(GlobalScope.async(Dispatchers.Main) { ApfSdk.getInstance().installGame("com.example.game", path, false) })
        assertTrue(installed!!.value)
        assertTrue(HybridService.installedPaths.contains(path))
        // the engine starts a game that it has installed
        HybridService.installed.add(InstalledGame("com.example.game", 0, 0, 1, "1.0", 3, 0L))
        val launched = await(GlobalScope.async(Dispatchers.Main) { ApfSdk.getInstance().launchApp("com.example.game", "3") })
        assertTrue(launched.value)
        assertEquals("com.example.game", launched.pkg)
        HybridService.installed.clear()
    }

    @Test
    fun packageAddedReachesStatusListeners() {
        val pkg = "com.example.added"
        val seen = CopyOnWriteArrayList<Int>()
        val watch = GlobalScope.launch { PackageStatusManager.observePackageStatus(pkg).collect { seen += it.status } }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
        waitFor { 500 in seen }
        watch.cancel()
        // the game's button now reads installed (500)
        assertTrue(seen.toString(), 500 in seen)
    }

    private fun waitFor(done: () -> Boolean) = testing.waitFor(done)

    private fun <T> onIo(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun packageRemovedDropsItsInstalledJob() {
        val pkg = "com.example.removed"
        val dao = DownloadDatabase.getInstance().downloadDao
        await(GlobalScope.async { GameDownloader.addJob(DownloadRequest.DownloadRequestBuilder().setPackageName(pkg)
            .addDownloadItem(DownloadRequest.DownloadItem(10, "http://127.0.0.1:1/a.apk", 1, "md5")).build()) })
        // installed (200), as the install worker leaves it
        onIo { dao.saveTask(dao.getTask(pkg)!!.apply { status = 200 }) }
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:$pkg")))
        waitFor { onIo { dao.getTask(pkg) } == null }
        // the game can be downloaded anew
        assertEquals(null, onIo { dao.getTask(pkg) })
    }

    @Test
    fun packageAddedEndsTheSystemInstallersWait() {
        val pkg = "com.example.waiting"
        // the install worker's wait for the system installer, whose result the plain downloader
        // reads from the package manager
        GameDownloader.config = OkHttpDownloadDelegate()
        val latch = CountDownLatch(1)
        JobStateManager.latches[pkg] = latch
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; longVersionCode = 3; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
        waitFor { latch.count == 0L }
        assertEquals(0L, latch.count)
        assertFalse(JobStateManager.latches.containsKey(pkg))
    }

    @Test
    fun engineInstallPageAnswersByBroadcast() {
        val pkg = "com.example.paged"
        val done = GlobalScope.async(Dispatchers.Main) { ApfSdk.getInstance().installGameWithEngine(app, pkg, "/sdcard/$pkg.apk", false) }
        ShadowLooper.idleMainLooper()
        // the engine's install page reports back on the package's own action
        app.sendBroadcast(Intent("com.vivo.apf.$pkg.action.INSTALL_RESULT").putExtra("param_pkg_name", pkg).putExtra("param_install_result", true))
        assertTrue(await(done))
    }

    /** The downloader's install step (ApfInstaller) hands the APK to the engine, drops the game from the waiting list and announces it. */
    @Test
    fun downloadedGameIsInstalledInTheEngineAndAnnounced() {
        val pkg = "com.example.downloaded"
        val path = "/sdcard/$pkg.apk"
        // recorded as the download's start records it
        DownloadRecorder.recordStart(GameBean().apply { pkgName = pkg; gameName = "Downloaded"; icon = ContentServer.start() + "img/topic-201.png" })
        assertTrue(await(GlobalScope.async { ApfInstaller.customInstall(DownloadInfo(pkg), app, path) }))

        assertTrue(HybridService.installedPaths.contains(path))
        waitFor { DownloadPrefs.findHistoryGame(pkg) == null }
        assertEquals(null, DownloadPrefs.findHistoryGame(pkg))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(pkg, shadowOf(notification.contentIntent).savedIntent.data?.getQueryParameter("pkgName"))
        // the install's result event (00050|221), with the engine's permission
        val reported = VivoDataReport.getInstance().sentEvents.filterIsInstance<SingleEvent>().last { it.eventId == "00050|221" && it.params["package"] == pkg }
        assertEquals("1", reported.params["install_result"])
        assertEquals("1", reported.params["has_permission"])
    }

    /** The engine answers the install as failed: the install step ends false, the game stays waiting and nothing is announced. */
    @Test
    fun installRefusedByTheEngineIsNotAnnounced() {
        val pkg = "com.example.refused"
        val path = "/sdcard/$pkg.apk"
        HybridService.refusedPaths.add(path)
        DownloadRecorder.recordStart(GameBean().apply { pkgName = pkg; gameName = "Refused"; icon = ContentServer.start() + "img/topic-201.png" })
        assertFalse(await(GlobalScope.async { ApfInstaller.customInstall(DownloadInfo(pkg), app, path) }))
        assertEquals(pkg, DownloadPrefs.findHistoryGame(pkg)?.pkgName)
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    /** The game center's download service may report the engine's download more than once: the install waiting on it goes on once. */
    @Test
    fun engineDownloadReportedTwiceEndsTheWaitOnce() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.game"; applicationInfo = ApplicationInfo().apply { packageName = "com.vivo.game" } })
        // its service doesn't bind here, and an installed game center still takes the engine's download
        shadowOf(app).declareActionUnbindable("com.vivo.client.download.RemoteDownloadService")
        val binder = AidlBinderManager.getInstance(app)
        val listeners = binder.listeners.size
        val wait = GlobalScope.async { GameCenterInstaller.awaitDownloadResult(app) }
        waitFor { binder.listeners.size > listeners }
        binder.statusCallback.onProgress("com.vivo.apf,4")
        binder.statusCallback.onProgress("com.vivo.apf,4")
        assertTrue(await(wait))
        binder.listeners.removeAt(listeners)
    }

    /** The game center's download service refuses every bind: once its retries are spent, the next engine download tells the user. */
    @Test
    fun engineDownloadWithAnUnbindableGameCenterShowsItsNotice() {
        shadowOf(app).declareActionUnbindable("com.vivo.client.download.RemoteDownloadService")
        AidlBinderManager.instance = null
        val binder = AidlBinderManager.getInstance(app)
        binder.downloadApp("com.vivo.apf")
        // the refused first bind is tried once more, 300 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        binder.downloadApp("com.vivo.apf")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(ApfSdkStringRes.apf_sdk_vivo_game_dont_pull_text), ShadowToast.getTextOfLatestToast())
        AidlBinderManager.instance = null
    }

    /** Deleting a plug-in game from the played-games page uninstalls it in the engine and removes it from the history. */
    @Test
    fun historyDeleteUninstallsTheGameInTheEngine() {
        val pkg = "com.example.played"
        HybridService.installed.add(InstalledGame(pkg, 0, 0, 1, "1.0", 3, 0L))
        val game = GameBean().apply { pkgName = pkg; gameName = "Played"; gameType = 3 }
        DownloadRecorder.recordStart(game)
        val page = HistoryListViewModel()
        page.deleteHistory(Robolectric.buildActivity(Activity::class.java).setup().get(), game, "0")
        waitFor { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as d_2).f(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor { page.deleteSuccess.value == true }
        assertEquals(true, page.deleteSuccess.value)
        assertTrue(HybridService.installed.none { it.packageName == pkg })
        assertEquals(null, DownloadPrefs.findHistoryGame(pkg))
        // its activation is withdrawn (ActivateStatusManager, which the game rows and the float ball read)
        assertTrue(pkg in ActivateStatusManager.activatedPackages)
    }

    /** The installed-games cache, asked as the launcher widget's provider asks it, fills itself from the engine's list. */
    @Test
    fun installedGamesCacheIsFilledFromTheEngine() {
        HybridService.installed.add(InstalledGame("com.example.cached", 0, 0, 1, "1.0", 3, 0L))
        assertTrue(await(GlobalScope.async { CommonHybridDataModel.isApkInstalled("com.example.cached") }))
        assertFalse(await(GlobalScope.async { CommonHybridDataModel.isApkInstalled("com.example.other") }))
        // the game buttons read the same cache
        assertTrue(CommonHybridDataModel.isGameInstalled(GameBean().apply { pkgName = "com.example.cached" }))
    }
}
