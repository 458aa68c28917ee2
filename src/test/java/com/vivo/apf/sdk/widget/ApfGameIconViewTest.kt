package com.vivo.apf.sdk.widget

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import app.preferences.ShadowMMKV
import com.vivo.apf.sdk.ApfIdRes
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.game.download.DownloadRequest
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.OkHttpDownloadDelegate
import com.vivo.game.download.internal.core.JobStateManager
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.FavoriteBean
import com.vivo.minigamecenter.page.mine.myminigame.MySubSingleLineItem
import kotlinx.coroutines.runBlocking
import mine.MySubItemAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.waitFor

/** A plug-in game's icon on the mine page's "my games" row follows its download. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class ApfGameIconViewTest {
    private val pkg = "com.example.iconed"

    /** The downloader and the package states are process-wide: the job goes, so no other test sees it. */
    @After
    fun removeJob() {
        runBlocking { GameDownloader.deleteJob(pkg) }
        PackageStatusManager.clearStateFlows()
    }

    @Test
    fun aQueuedDownloadShowsTheProgressRingOnTheIcon() {
        GameDownloader.init(RuntimeEnvironment.getApplication())
        // the plain downloader, whatever delegate an app start gave it before (the SDK's asks the engine)
        GameDownloader.config = OkHttpDownloadDelegate()
        val row = FrameLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        val item = MySubSingleLineItem(FavoriteBean().apply { pkgName = pkg; gameName = "Iconed"; gameType = 3 })
        val holder = MySubItemAdapter().onCreateViewHolder(row, item.itemViewType)
        holder.bindData(item, 0)
        // the package states follow the downloader's job states from here on
        waitFor { JobStateManager.downloadInfoFlow.subscriptionCount.value > 0 }
        runBlocking {
            GameDownloader.addJob(DownloadRequest.DownloadRequestBuilder().setPackageName(pkg)
                .addDownloadItem(DownloadRequest.DownloadItem(10, "http://127.0.0.1:1/game.apk", 300, "md5")).build())
        }

        // queued (10), and whatever the downloader makes of it next (running, paused), the icon shows the ring
        val ring = holder.itemView.findViewById<View>(ApfIdRes.progress)
        var shown = false
        waitFor { (ring.visibility == View.VISIBLE).also { shown = it } }
        assertTrue(shown)
    }

    /** The icon's loading mask, given a wrap_content place (at most 500 px each way), keeps its own 60 dp size. */
    @Test
    fun loadingMaskInAWrappedPlaceTakesItsOwnSize() {
        val app = RuntimeEnvironment.getApplication()
        // the downloader that the clean-up asks
        GameDownloader.init(app)
        val mask = ApfLoadingMaskView(app, null)
        val spec = MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST)
        mask.measure(spec, spec)
        val size = (60 * app.resources.displayMetrics.density + 0.5f).toInt()
        assertEquals(listOf(size, size), listOf(mask.measuredWidth, mask.measuredHeight))
    }
}
