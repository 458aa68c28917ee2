package com.vivo.minigamecenter.apf.loading

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import apf.loading.binding.ApfLoadingRecommendItemBinding
import app.preferences.ShadowMMKV
import app.router.VRouter
import app.router.dsl.openPath
import contentserver.ContentServer
import org.junit.After
import org.junit.Before
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.OkHttpDownloadDelegate
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class ApfLoadingActivityTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The plug-in SDK is started as at app start; the downloader gets back the plain delegate other tests expect. */
    @Before
    fun startSdk() = ApfSdk.getInstance().init(RuntimeEnvironment.getApplication())

    @After
    fun resetDownloader() {
        PackageStatusManager.clearStateFlows()
        GameDownloader.config = OkHttpDownloadDelegate()
    }

    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    /** Opens "/apf/apf_loading" through the app's route table with the extras GameViewClickManager puts in. */
    private fun openLoadingPage(): ApfLoadingActivity {
        ContentServer.start()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/apf/apf_loading") {
            interceptor = {
                it.putExtra("gameName", "Game One")
                it.putExtra("pkgName", "com.example.game01")
                it.putExtra("gameVersionCode", "1")
            }
        }
        return Robolectric.buildActivity(ApfLoadingActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    /** A failed launch shows the retry button; its click (the download handler) goes back to the progress views. */
    @Test
    fun showsTheGamesNameAndRetryAfterAFailedLaunchShowsProgressAgain() {
        val activity = openLoadingPage()
        assertEquals("Game One", activity.binding.textAppName.text.toString())
        activity.handleStatus(0)
        assertEquals(View.VISIBLE, activity.binding.tvRetry.visibility)
        activity.binding.tvRetry.performClick()
        assertEquals(View.INVISIBLE, activity.binding.tvRetry.visibility)
        assertEquals(View.VISIBLE, activity.binding.progressHorizontal.visibility)
    }

    @Test
    fun backButtonClosesThePage() {
        val activity = openLoadingPage()
        activity.binding.btnBack.performClick()
        assertTrue(activity.isFinishing)
    }

    /** A related-game cell of the page finds its two spaces by the ids its binding holds as numbers. */
    @Test
    fun relatedGameCellBindsItsSpaces() {
        val activity = openLoadingPage()
        val cell = ApfLoadingRecommendItemBinding.inflate(LayoutInflater.from(activity), activity.binding.recommendGameList, false)
        assertNotNull(cell.topSpace)
        assertNotNull(cell.bottomSpace)
    }
}
