package com.vivo.game.download

import com.vivo.game.download.DownloadRequest.DownloadItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GameDownloaderTest {
    private val pkg = "com.example.game"

    private fun request() = DownloadRequest.DownloadRequestBuilder().setPackageName(pkg)
        .addDownloadItem(DownloadItem(10, "http://127.0.0.1:1/game.apk", 300, "md5")).build()

    @Test
    fun addPauseContinueDelete() = runBlocking {
        GameDownloader.init(RuntimeEnvironment.getApplication())
        GameDownloader.addJob(request())
        val added = GameDownloader.getPkgDownloadState(pkg)!!
        assertEquals(0, added.status)
        assertEquals(0, added.control)
        assertEquals(300, added.totalBytes)

        assertTrue(GameDownloader.pauseJob(pkg))
        assertEquals(1, GameDownloader.getPkgDownloadState(pkg)!!.control)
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
}
