package com.vivo.minigamecenter.top

import android.content.Intent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vivo.minigamecenter.core.data.dto.RandomPlayDTO
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import app.gamestart.GameStartHelper
import config.BuildConfigProvider
import config.BuildConfigService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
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

/** Random play from the Home tab: the header pulled down past one and a half of its height and let go starts a game of the server's random-play list. */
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

    @Test
    fun aLongPullOnTheHomeHeaderStartsARandomGame() {
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val main = openMainScreen()
        var random: RandomPlayDTO? = null
        waitFor { random = runBlocking { LocalJsonCache.getAsync2<RandomPlayDTO>("random_play_games") }; random != null }
        // A first start's guide runs its own refresh, during which a pull starts nothing; it ends within seconds.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        while (shadowOf(main.application).nextStartedActivity != null) { /* what the start opened before the pull */ }

        main.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh(0, 300, 2f, false)
        val games = random!!.quickgames!!.map { "vminigame://app/" + it.pkgName + "?" }
        val started = ArrayList<Intent>()
        waitFor {
            // the pull's animation runs on the looper's clock
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            shadowOf(main.application).nextStartedActivity?.let { started.add(it) }
            started.any { intent -> games.any { intent.dataString?.startsWith(it) == true } }
        }
    }
}
