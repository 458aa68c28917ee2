package com.vivo.minigamecenter.top

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.vivo.minigamecenter.core.data.dto.RandomPlayDTO
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.page.main.MainActivity
import app.gamestart.GameStartHelper
import config.BuildConfigProvider
import config.BuildConfigService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testing.DeviceDisplay
import testing.openMainScreen
import testing.waitFor

/** Random play from the Home tab: a drag down on the feed opens the header, and let go past one and a half of its height
 *  starts a game of the server's random-play list; so do a tap on the random-play card at the feed's end and on the top logo. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox (a package key that instruments nothing): the pull's refresh cycle leaves no state for the Home tests.
@Config(instrumentedPackages = ["home.pull"])
class HomePullRandomPlayTest {
    @get:Rule
    val display = DeviceDisplay()

    @After
    fun restore() {
        BuildConfigProvider.service = null
        GameStartHelper::class.java.getDeclaredField("startType").apply { isAccessible = true }.set(null, null)
    }

    /** The main screen on its Home tab, once the server's random-play list is in and the first start's guide has run. */
    private fun openHome(): Pair<MainActivity, List<String>> {
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val main = openMainScreen()
        var random: RandomPlayDTO? = null
        waitFor { random = runBlocking { LocalJsonCache.getAsync2<RandomPlayDTO>("random_play_games") }; random != null }
        // A first start's guide runs its own refresh, during which a pull starts nothing; it ends within seconds.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        while (shadowOf(main.application).nextStartedActivity != null) { /* what the start opened before */ }
        return main to random!!.quickgames!!.map { "vminigame://app/" + it.pkgName + "?" }
    }

    /** Runs the header's animation (on the looper's clock) until a game of [games] starts, named with [source]. */
    private fun waitForRandomGame(main: MainActivity, games: List<String>, source: String) {
        waitFor {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            val link = shadowOf(main.application).nextStartedActivity?.dataString
            link != null && games.any { link.startsWith(it) } && link.contains("\"type\":$source}")
        }
    }

    @Test
    fun aDragDownOnTheFeedOpensTheHeaderAndALongPullStartsARandomGame() {
        val (main, games) = openHome()
        val feed = main.findViewById<View>(R.id.recommend_rv)
        val at = IntArray(2).also { feed.getLocationInWindow(it) }
        val x = at[0] + feed.width / 2f
        val y = at[1] + feed.height / 3f
        val down = SystemClock.uptimeMillis()
        val touch = { i: Int, action: Int -> main.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16L, action, x, y + i * 20f, 0)) }
        touch(0, MotionEvent.ACTION_DOWN)
        (1..10).forEach { touch(it, MotionEvent.ACTION_MOVE) }
        // The feed moves down and the header shows above it.
        assertEquals(RefreshState.ReleaseToRefresh, main.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state)
        assertTrue(main.findViewById<View>(R.id.viewpager2_container).translationY > 0)
        (11..40).forEach { touch(it, MotionEvent.ACTION_MOVE) }
        touch(41, MotionEvent.ACTION_UP)
        waitForRandomGame(main, games, "dingbusuijiwan_anim_alpha")
        // The header closes, and the logo tapped next starts a game too.
        waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); main.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.None }
        main.findViewById<View>(R.id.lav_header_logo).performClick()
        waitForRandomGame(main, games, "suijiwananniu_anim_alpha")
    }

    @Test
    fun theRandomPlayCardAtTheFeedsEndStartsARandomGame() {
        val (main, games) = openHome()
        val feed = main.findViewById<RecyclerView>(R.id.recommend_rv)
        waitFor { feed.scrollToPosition(feed.adapter!!.itemCount - 1); main.findViewById<View>(R.id.iv_random_play) != null }
        main.findViewById<View>(R.id.iv_random_play).performClick()
        waitForRandomGame(main, games, "dibusuijiwan_anim_alpha")
    }

    @Test
    fun theTopLogoStartsARandomGameEachTimeAndTheHeaderClosesAfterEach() {
        val (main, games) = openHome()
        val refresh = main.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        repeat(2) {
            main.findViewById<View>(R.id.lav_header_logo).performClick()
            waitForRandomGame(main, games, "suijiwananniu_anim_alpha")
            // The header closes and the feed goes back up.
            waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); refresh.state == RefreshState.None }
            assertEquals(0f, main.findViewById<View>(R.id.viewpager2_container).translationY)
            // The game's screen comes and goes: Home is shown again.
            with(InstrumentationRegistry.getInstrumentation()) {
                callActivityOnPause(main); callActivityOnStop(main); callActivityOnRestart(main); callActivityOnStart(main); callActivityOnResume(main)
            }
        }
    }
}
