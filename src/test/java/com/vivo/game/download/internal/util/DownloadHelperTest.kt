package com.vivo.game.download.internal.util

import android.content.pm.PackageInfo
import app.download.predownload.JobData
import com.vivo.game.download.DownloadRequest
import com.vivo.game.download.DownloadRequest.DownloadItem
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.OkHttpDownloadDelegate
import org.junit.Before
import predownload.PreDownloadFinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules a download job is built on: which tasks a request makes, and its sizes. */
@RunWith(RobolectricTestRunner::class)
class DownloadHelperTest {
    /** Installed versions from the package manager (the plain delegate), whatever delegate the app's start gave the downloader. */
    @Before
    fun plainDelegate() {
        GameDownloader.config = OkHttpDownloadDelegate()
    }

    private fun request(pkg: String) = DownloadRequest.DownloadRequestBuilder().setPackageName(pkg).setVersionCode(8)
        .addDownloadItem(DownloadItem(10, "http://127.0.0.1:1/full.apk", 1000))
        .addDownloadItem(DownloadItem(20, "http://127.0.0.1:1/p.patch", 100, patchVersion = 7)).build()

    private fun taskTypes(pkg: String) = DownloadHelper.buildTaskList(request(pkg)).map { it.taskType }

    @Test
    fun patchOnlyOverTheVersionItWasMadeFor() {
        val app = RuntimeEnvironment.getApplication()
        GameDownloader.init(app)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.p7"; versionCode = 7 })
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.p6"; versionCode = 6 })
        // patch download, patch merge (60) and the version check (70)
        assertEquals(listOf(20, 60, 70), taskTypes("com.example.p7"))
        // another installed version or none: the full package
        assertEquals(listOf(10, 70), taskTypes("com.example.p6"))
        assertEquals(listOf(10, 70), taskTypes("com.example.none"))

        val job = JobData(DownloadHelper.createJob(request("com.example.p7")), DownloadHelper.buildTaskList(request("com.example.p7")))
        job.job.apkSize = 1000
        job.updateSizeWithPatch()
        // the game's size is the full package's, though only the patch is downloaded
        assertEquals(100, job.job.totalTime)
        assertEquals(1000, job.job.gameSize)

        // a pre-download lists patches as name_version:sizeKB:md5:patchMd5; the installed version picks one
        val hosts = "g_6:10:a:b,g_7:20:c:d"
        assertEquals(20 * 1024L, PreDownloadFinder.findEntity(app, hosts, "com.example.p7")!!.size)
        assertEquals(null, PreDownloadFinder.findEntity(app, "g_5:10:a:b", "com.example.p7"))
    }

    @Test
    fun requestRules() {
        val builder = DownloadRequest.DownloadRequestBuilder().setPackageName("com.example.obb")
            .addDownloadItem(DownloadItem(10, "u")).addDownloadItem(DownloadItem(10, "v"))
        assertThrows(IllegalArgumentException::class.java) { builder.build() }
        val obb = DownloadRequest.DownloadRequestBuilder().setPackageName("com.example.obb")
            .addDownloadItem(DownloadItem(30, "obb"))
        assertThrows(IllegalArgumentException::class.java) { obb.build() }
        assertEquals(listOf(30), obb.setVersionCode(3).build().downloadItems.map { it.type })
    }
}
