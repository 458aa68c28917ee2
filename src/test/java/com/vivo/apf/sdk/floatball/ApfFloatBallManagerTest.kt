package com.vivo.apf.sdk.floatball

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.vivo.apf.sdk.ApfIdRes
import com.vivo.apf.sdk.ApfSdkContext
import com.vivo.apf.sdk.MinGameSdkConfig
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.single.SingleEvent
import com.vivo.game.download.DownloadRequest
import com.vivo.game.download.DownloadRequest.DownloadItem
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.OkHttpDownloadDelegate
import com.vivo.minigamecenter.core.base.BaseApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The float ball as GameCenterApplication starts it: a game being downloaded shows it, a tap reaches the loader. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ApfFloatBallManagerTest {
    private val pkg = "com.example.floatgame"
    private val clicks = mutableListOf<List<ApfFloatItemViewData>>()

    private val loader = object : FloatItemLoader {
        override fun updateItems(context: Context, items: List<ApfFloatItemViewData>, refresh: Boolean) {
            clicks.add(items)
        }
        override fun getItemCount(): Int = 0
        override fun getStyle(): Int = 0
        override fun hasPackage(pkg: String): Boolean = true
    }

    @After
    fun removeJob() {
        runBlocking { GameDownloader.deleteJob(pkg) }
    }

    @Test
    fun showsTheBallForARunningGameAndPassesItsTap() {
        val app = RuntimeEnvironment.getApplication()
        // the SDK context and downloader as ApfSdk.init sets them, without its engine query
        ApfSdkContext.init(app, MinGameSdkConfig(app.packageName))
        GameDownloader.init(app)
        // the plain downloader, whatever delegate an app start gave it before (the SDK's asks the engine)
        GameDownloader.config = OkHttpDownloadDelegate()
        ApfFloatBallManager.init(app, loader)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalScope.launch {
            GameDownloader.addJob(DownloadRequest.DownloadRequestBuilder().setPackageName(pkg)
                .addDownloadItem(DownloadItem(10, "http://127.0.0.1:1/game.apk", 300, "md5")).build())
        }

        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        var ball: ApfFloatView? = null
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            ball = content.findViewWithTag(activity.componentName.className)
            if (ball != null) break
            Thread.sleep(20)
        }
        assertNotNull(ball)
        assertEquals(pkg, ball!!.config.data.single().getPkgName())

        ball.findViewById<View>(ApfIdRes.game_group).performClick()
        assertEquals(pkg, clicks.single().single().getPkgName())
    }

    /** A game that finishes downloading changes the ball's list from one running game to one done: that is shown anew. */
    @Test
    fun aListThatTurnsDoneIsReportedAsShown() {
        val app = RuntimeEnvironment.getApplication()
        // the downloader that the clean-up asks
        GameDownloader.init(app)
        fun item(progress: Float) = ApfFloatItemViewData("Float", "com.example.floatdone", "10", null, progress, 0, 0, 0, false)
        val ball = ApfFloatView(Robolectric.buildActivity(Activity::class.java).setup().get())
        ball.setFloatConfig(ApfFloatConfig(data = listOf(item(0.5f))))

        ball.updateConfig(ApfFloatConfig(data = listOf(item(1f))))

        VivoDataReport.getInstance().manualReportBySDK("113")
        val shown = VivoDataReport.getInstance().sentEvents.filterIsInstance<SingleEvent>()
            .filter { it.eventId == "00065|113" && it.params["game_array"].orEmpty().contains("com.example.floatdone") }
        // status type 1: a single game, done
        assertEquals(listOf("1"), shown.map { it.params["expose_type"] })
    }

    /** A game's progress outline, laid out again at a larger size, is drawn along the new edges. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun progressOutlineFollowsANewSize() {
        // the downloader that the clean-up asks
        GameDownloader.init(RuntimeEnvironment.getApplication())
        val bar = RoundRectProgressBar(RuntimeEnvironment.getApplication(), null).apply { progress = 1f }
        for (size in listOf(40, 80)) {
            val spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
            bar.measure(spec, spec)
            bar.layout(0, 0, size, size)
        }
        val bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
        bar.draw(Canvas(bitmap))
        // half way down the right edge of the 80 px square
        assertNotEquals(0, Color.alpha(bitmap.getPixel(78, 40)))
    }
}
