/*
 * Drives a plug-in game download that fails and checks that the SDK shows its download-failed
 * toast while an activity is resumed. A local HTTP server answers every path with 404, so the
 * job's one item cannot be fetched. The test installs a versioned package, binds HybridService for
 * the bind intent and DownloadService for the downloader, initialises ApfSdk and resumes an
 * activity. It then adds the job from a coroutine and polls the main looper until the toast text
 * appears. Teardown destroys the activity, stops the server, deletes the job and sets the plain
 * delegate back for later tests.
 */
package com.vivo.apf.sdk.receiver

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import app.preferences.ShadowMMKV
import com.sun.net.httpserver.HttpServer
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.ApfSdkStringRes
import com.vivo.game.download.DownloadRequest
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.OkHttpDownloadDelegate
import com.vivo.game.download.internal.core.DownloadService
import com.vivo.game.download.internal.util.FileUtils
import com.vivo.minigamecenter.core.base.BaseApplication
import java.net.InetSocketAddress
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.content.pm.PackageInfo
import com.vivo.apf.server.hybrid.main.HybridService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/** A failed plug-in game download reaches the manifest's PluginGameStatusReceiver through ApfSdk. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class PluginGameStatusReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pkg = "com.example.failing"
    /**
     * Port 0 lets the system pick a free port, read back later as server.address.port; a length of
     * -1 in sendResponseHeaders sends the 404 with no body.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex -> ex.sendResponseHeaders(404, -1); ex.close() }
        start()
    }
    /**
     * Built here but only set up inside the test, after ApfSdk.init, so the screen becomes visible
     * once the SDK is initialised.
     */
    private val screen = Robolectric.buildActivity(Activity::class.java)

    @After
    fun stop() {
        screen.pause().stop().destroy()
        server.stop(0)
        // deleteJob suspends, so it runs in a coroutine; teardown does not wait for it to finish.
        GlobalScope.launch { GameDownloader.deleteJob(pkg) }
        GameDownloader.config = OkHttpDownloadDelegate()
    }

    @Test
    fun failedDownloadShowsTheToastWhileTheAppIsVisible() {
        // the engine stand-in answers the SDK's installed-version query
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.apf"; longVersionCode = 1100 })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.vivo.apf.main.BindHybrid").setPackage("com.vivo.apf"),
            ComponentName("com.vivo.apf", HybridService::class.java.name),
            Robolectric.setupService(HybridService::class.java).onBind(null))
        ApfSdk.getInstance().init(app)
        screen.setup()
        // Registers disk statistics for each storage directory the downloader may write to.
        FileUtils.getStorageDirs(app).forEach { ShadowStatFs.registerStats(it, 100_000, 100_000, 100_000) }
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java),
            Robolectric.setupService(DownloadService::class.java).onBind(Intent()))
        val url = "http://127.0.0.1:${server.address.port}/game.apk"
        GlobalScope.launch { GameDownloader.addJob(DownloadRequest.DownloadRequestBuilder().setPackageName(pkg).setPriority(1)
            .addDownloadItem(DownloadRequest.DownloadItem(10, url, 1000)).build()) }
        val text = app.getString(ApfSdkStringRes.apf_sdk_game_download_failed)
        // Up to 200 rounds of 50 ms, about ten seconds: each round runs the main looper so a toast
        // posted after the failure gets shown, and the loop stops as soon as the latest toast
        // matches.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (ShadowToast.getTextOfLatestToast() == text) break
            Thread.sleep(50)
        }
        // Asserted after the loop, so a timeout fails here with the last toast text, or null if
        // none was shown.
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }
}
