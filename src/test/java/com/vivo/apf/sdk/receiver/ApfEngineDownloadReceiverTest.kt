package com.vivo.apf.sdk.receiver

import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import app.preferences.ShadowMMKV
import com.vivo.apf.sdk.install.SystemInstaller
import com.vivo.minigamecenter.core.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import testing.waitFor
import org.robolectric.shadow.api.Shadow
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.concurrent.TimeUnit

/** The engine-download receiver, reached by the explicit broadcast that SystemInstaller sends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class ApfEngineDownloadReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The receiver's pause of all game downloads runs on a background thread and snapshots the running jobs as it
     * starts: waiting for its start keeps it from pausing a download that a later test adds. */
    @After
    fun awaitThePause() {
        waitFor { ShadowLog.getLogsForTag("PackageStatusManager").any { it.msg == "GameDownloadMonitor->pauseAllJob" } }
    }

    @Test
    fun finishedEngineDownloadOpensTheSystemInstaller() {
        val dm = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = dm.enqueue(DownloadManager.Request(Uri.parse("http://127.0.0.1/com.vivo.apf.engine.apk")))
        val request = (Shadow.extract<Any>(dm) as ShadowDownloadManager).getRequest(id)
        Shadow.extract<ShadowDownloadManager.ShadowRequest>(request).status = DownloadManager.STATUS_SUCCESSFUL
        val apk = dm.getUriForDownloadedFile(id)
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("installer", "installer.Install"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("installer", "installer.Install"),
            IntentFilter(Intent.ACTION_VIEW).apply { addDataType("application/vnd.android.package-archive") })

        app.sendBroadcast(Intent("com.vivo.apf.sdk.action.INSTALL_APF_ENGINE")
            .setComponent(ComponentName(app, ApfEngineDownloadReceiver::class.java))
            .putExtra("extra_download_id", id))
        ShadowLooper.idleMainLooper()

        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals(apk, install.data)
    }

    /** SystemInstaller follows an engine download that waits (pending) until it has finished. */
    @Test
    fun waitingEngineDownloadIsFollowedUntilItFinishes() {
        val dm = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = dm.enqueue(DownloadManager.Request(Uri.parse("http://127.0.0.1/com.vivo.apf.engine.apk")))
        val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>((Shadow.extract<Any>(dm) as ShadowDownloadManager).getRequest(id))
        request.status = DownloadManager.STATUS_PENDING
        SystemInstaller().scheduleStatusCheck(app, id)
        // each check runs 2 s after the last on the worker thread, on the looper clock
        waitFor { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); ShadowLog.getLogsForTag("SystemInstaller").isNotEmpty() }

        request.status = DownloadManager.STATUS_SUCCESSFUL
        // once it has finished, the game downloads pause for the engine's install
        waitFor { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); ShadowLog.getLogsForTag("PackageStatusManager").any { it.msg == "GameDownloadMonitor->pauseAllJob" } }
    }

    /** SystemInstaller downloads the engine into the app's own files, where no other app can swap the APK before its
     * install, and follows the download until it has finished. */
    @Test
    fun engineDownloadGoesIntoTheAppsOwnFiles() {
        runBlocking { SystemInstaller().handle(app) }
        val dm = Shadow.extract<Any>(app.getSystemService(Context.DOWNLOAD_SERVICE)) as ShadowDownloadManager
        // the request it queued, the last one (ids count from 0)
        val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>(dm.getRequest(dm.requestCount - 1L))
        assertEquals(File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.vivo.apf.apk").path, request.destination.path)

        request.status = DownloadManager.STATUS_SUCCESSFUL
        waitFor { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); ShadowLog.getLogsForTag("PackageStatusManager").any { it.msg == "GameDownloadMonitor->pauseAllJob" } }
    }
}
