package com.vivo.game.download

import android.content.ComponentName
import android.content.Intent
import com.sun.net.httpserver.HttpServer
import com.vivo.game.download.DownloadRequest.DownloadItem
import com.vivo.apf.sdk.pm.PackageStatusInfo
import com.vivo.game.download.internal.core.DownloadService
import com.vivo.game.download.internal.db.DownloadTaskEntity
import com.vivo.game.download.internal.exceptions.HttpRequestException
import app.download.predownload.DownloadCallback
import app.download.predownload.PartDownloadTask
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.vivo.game.download.internal.util.FileUtils

/** Download jobs through GameDownloader; the downloader is a singleton, so the tests run in order. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class GameDownloaderTest {
    private val body = ByteArray(300_000) { (it % 251).toByte() }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/game.apk") { ex ->
            val range = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
            val from = range?.get(0)?.toInt() ?: 0
            val to = range?.getOrNull(1)?.takeIf { it.isNotEmpty() }?.toInt() ?: (body.size - 1)
            ex.responseHeaders.add("Accept-Ranges", "bytes")
            ex.responseHeaders.add("ETag", "\"v1\"")
            if (range != null) ex.responseHeaders.add("Content-Range", "bytes $from-$to/${body.size}")
            val len = to - from + 1
            ex.sendResponseHeaders(if (range != null) 206 else 200, if (ex.requestMethod == "HEAD") -1 else len.toLong())
            // sent in slices, so the download takes a few progress ticks
            if (ex.requestMethod != "HEAD") for (off in from..to step 20_000) {
                ex.responseBody.write(body, off, minOf(20_000, to + 1 - off))
                ex.responseBody.flush()
                Thread.sleep(60)
            }
            ex.close()
        }
        start()
    }

    private val pkg = "com.example.game"

    /**
     * The plain downloader: the app's start (GameCenterApplication, ApfSdk.init) may have given it the SDK's
     * delegate, which asks the game engine for installed versions and waits on the main thread these tests hold.
     */
    @Before
    fun plainDelegate() {
        GameDownloader.config = OkHttpDownloadDelegate()
    }

    private fun request() = DownloadRequest.DownloadRequestBuilder().setPackageName(pkg)
        .addDownloadItem(DownloadItem(10, "http://127.0.0.1:1/game.apk", 300, "md5")).build()

    @Test
    fun a_addPauseContinueDelete() = runBlocking {
        GameDownloader.init(RuntimeEnvironment.getApplication())
        GameDownloader.addJob(request())
        val added = GameDownloader.getPkgDownloadState(pkg)!!
        assertEquals(0, added.status)
        assertEquals(0, added.control)
        assertEquals(300, added.totalBytes)
        // the game button reads it as waiting (10), then paused (40)
        assertEquals(10, PackageStatusInfo.create(added).status)

        assertTrue(GameDownloader.pauseJob(pkg))
        assertEquals(1, GameDownloader.getPkgDownloadState(pkg)!!.control)
        assertEquals(40, PackageStatusInfo.create(GameDownloader.getPkgDownloadState(pkg)!!).status)
        assertTrue(GameDownloader.continueJob(pkg))
        assertEquals(0, GameDownloader.getPkgDownloadState(pkg)!!.control)

        assertTrue(GameDownloader.deleteJob(pkg))
        assertEquals(2, GameDownloader.getPkgDownloadState(pkg)!!.control)
        // a deleted job can be neither resumed nor deleted again, but it can be added anew
        assertFalse(GameDownloader.continueJob(pkg))
        assertFalse(GameDownloader.deleteJob(pkg))
        GameDownloader.addJob(request())
        assertEquals(0, GameDownloader.getPkgDownloadState(pkg)!!.control)
    }

    /** The downloader is process-wide: its jobs go, so no other test sees them. */
    @After
    fun stop() {
        server.stop(0)
        runBlocking {
            GameDownloader.deleteJob(pkg)
            GameDownloader.deleteJob("com.example.run")
        }
    }

    @Test
    fun b_downloadsWithProgress() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // FileProvider keeps each authority's roots in a static cache, which an earlier test of this JVM may have
        // filled with its own temporary dirs; the installer's uri must be made from this test's dirs.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
        GameDownloader.init(app)
        FileUtils.getStorageDirs(app).forEach { ShadowStatFs.registerStats(it, 100_000, 100_000, 100_000) }
        val service = Robolectric.setupService(DownloadService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DownloadService::class.java), service.onBind(Intent()))
        val url = "http://127.0.0.1:${server.address.port}/game.apk"
        GameDownloader.addJob(DownloadRequest.DownloadRequestBuilder().setPackageName("com.example.run")
            .setPriority(1).addDownloadItem(DownloadItem(10, url, body.size.toLong())).build())
        val seen = java.util.concurrent.CopyOnWriteArrayList<Pair<Long, Long>>()
        val watch = GlobalScope.launch { GameDownloader.pkgStateFlow.collect { seen += it.currentBytes to it.speed } }
        var info: DownloadInfo? = null
        for (i in 0 until 600) {
            ShadowLooper.idleMainLooper()
            ShadowSystemClock.advanceBy(Duration.ofMillis(100))
            info = GameDownloader.getPkgDownloadState("com.example.run")
            if (info != null && info.status >= 100) break
            Thread.sleep(50)
        }
        // downloaded and handed on to the installer (100)
        assertEquals(info.toString(), 100, info!!.status)
        assertEquals(220, PackageStatusInfo.create(info).status)
        assertEquals(body.size.toLong(), info.currentBytes)
        watch.cancel()
        // progress came in steps, with a download speed
        assertTrue(seen.toString(), seen.any { it.first in 1 until body.size && it.second > 0 })
    }

    /** A part of a task that has failed 20 times downloads nothing and reports an error, not its completion. */
    @Test
    fun c_partPastFailureLimitReportsError() {
        val record = DownloadTaskEntity(pkg, 10).apply { blockCount = 0; failedCount = 20 }
        var completed = false
        var error: Throwable? = null
        PartDownloadTask(record, File(RuntimeEnvironment.getApplication().cacheDir, "part.apk"), 0, 999, 0,
            object : DownloadCallback {
                override fun onComplete() { completed = true }
                override fun onError(e: Throwable) { error = e }
                override fun isCanceled() = false
            }).run()
        assertFalse(completed)
        assertTrue(error.toString(), error is HttpRequestException)
    }
}
