package com.vivo.apf.sdk.pm

import android.app.Activity
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Environment
import android.widget.TextView
import app.preferences.ShadowMMKV
import com.torviria.widget.dialog.d_2
import com.vivo.apf.sdk.ApfIdRes
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.ApfSdkStringRes
import com.vivo.apf.sdk.activity.InstalledCompletedDialogActivity
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.OkHttpDownloadDelegate
import com.vivo.minigamecenter.apf.loading.ApfLoadingActivity
import com.vivo.minigamecenter.core.bean.GameBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadow.api.Shadow
import kotlinx.coroutines.runBlocking
import testing.backToMobileNetwork
import testing.texts
import testing.useWifiWithRoom
import testing.waitFor

/** A tap on a plug-in game's start button, through the engine, space and data checks, to the loading page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class GameTapTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pkg = "com.example.tapped"

    /** Other tests get back the plain download delegate and the default mobile network. */
    @After
    fun reset() {
        PackageStatusManager.clearStateFlows()
        // the game's job that a confirmed engine download started is forgotten
        runBlocking { GameDownloader.deleteJob(pkg) }
        backToMobileNetwork()
        GameDownloader.config = OkHttpDownloadDelegate()
    }

    /** The card has room and the phone is on Wi-Fi. */
    private fun startSdkOnWifi() {
        ApfSdk.getInstance().init(app)
        useWifiWithRoom()
    }

    @Test
    fun startOnTheDownloadedSheetOpensTheLoadingPage() {
        startSdkOnWifi()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.apf"; longVersionCode = 1100 })
        val sheet = Robolectric.buildActivity(InstalledCompletedDialogActivity::class.java,
            Intent(app, InstalledCompletedDialogActivity::class.java)
                .putExtra("pkgName", pkg).putExtra("gameName", "Tapped").putExtra("gameVersionCode", "7")).setup().get()
        sheet.findViewById<TextView>(ApfIdRes.tv_start_dialog_start).performClick()

        var started: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            started = shadowOf(app).nextStartedActivity
            if (started != null) break
            Thread.sleep(20)
        }
        assertEquals(ApfLoadingActivity::class.java.name, started!!.component!!.className)
        assertEquals(pkg, started.getStringExtra("pkgName"))
        assertEquals("7", started.getStringExtra("gameVersionCode"))
    }

    @Test
    fun withoutTheEngineATapOffersTheEngineDownload() {
        startSdkOnWifi()
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        GameViewClickManager.handleDownloadClick(list, GameBean().apply { pkgName = pkg; gameName = "Tapped"; gameVersionCode = "7" })
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (ShadowDialog.getLatestDialog() != null) break
            Thread.sleep(20)
        }
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(dialog.isShowing)
        val texts = texts(dialog.window!!.decorView)
        assertTrue(texts.toString(), app.getString(ApfSdkStringRes.apf_sdk_engine_download_dialog_title).format("Tapped") in texts)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** With no room on the card, Start on the sheet offers the clean-up, its text marking the manager to open. */
    @Test
    fun withoutRoomStartOffersTheCleanUp() {
        startSdkOnWifi()
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 0, 0)
        val sheet = Robolectric.buildActivity(InstalledCompletedDialogActivity::class.java,
            Intent(app, InstalledCompletedDialogActivity::class.java)
                .putExtra("pkgName", pkg).putExtra("gameName", "Tapped").putExtra("gameVersionCode", "7")).setup().get()
        sheet.findViewById<TextView>(ApfIdRes.tv_start_dialog_start).performClick()
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (ShadowDialog.getLatestDialog() != null) break
            Thread.sleep(20)
        }
        val texts = texts(ShadowDialog.getLatestDialog()!!.window!!.decorView)
        assertTrue(texts.toString(), app.getString(ApfSdkStringRes.apf_sdk_memory_not_enough_goto_imanager_app) in texts)
    }

    /** An engine older than the config's minimum for this Android release: a tap sends the user to get the new one, then says why. */
    @Test
    fun withAnEngineTooOldForThisAndroidATapSendsTheUserToUpdateIt() {
        startSdkOnWifi()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.apf"; longVersionCode = 1100 })
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        GameViewClickManager.handleDownloadClick(list, GameBean().apply { pkgName = pkg; gameName = "Tapped"; gameVersionCode = "7" })
        // no game center or app store here: the browser opens the engine's download link from the config
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("com.vivo.apf", opened.data!!.getQueryParameter("pkgName"))
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals("版本过低，安装更新后返回可成功打开游戏~", ShadowToast.getTextOfLatestToast())
    }

    /** Confirmed, with neither the app store nor the game center to take it, the engine goes to the system downloader. */
    @Test
    fun confirmedEngineDownloadIsQueuedWithTheSystemDownloader() {
        startSdkOnWifi()
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        GameViewClickManager.handleDownloadClick(list, GameBean().apply { pkgName = pkg; gameName = "Tapped"; gameVersionCode = "7" })
        waitFor { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as d_2).f(DialogInterface.BUTTON_POSITIVE).performClick()

        val downloads = Shadow.extract<ShadowDownloadManager>(app.getSystemService(DownloadManager::class.java))
        waitFor { downloads.requestCount > 0 }
        val request = (0L..9L).firstNotNullOf { downloads.getRequest(it) }
        assertEquals("com.vivo.apf", Shadow.extract<ShadowDownloadManager.ShadowRequest>(request).uri.getQueryParameter("pkgName"))
    }
}
