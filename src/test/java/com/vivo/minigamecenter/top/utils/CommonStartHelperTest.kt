/*
 * Drives a TopPresenter's popup load so that it caches random-play games under random_play_games,
 * then calls CommonStartHelper.randomStartGame. The test checks that the started activity's link
 * points at one of those cached games. A build-config service returning common and a no-op TopView
 * are enough for the presenter. @After resets the build-config service, the static start type and
 * the server setting so that later tests do not inherit them.
 */
package com.vivo.minigamecenter.top.utils

import android.os.Looper
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.RealNameStateBean
import com.vivo.minigamecenter.core.data.dto.RandomPlayDTO
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.top.TopPresenter
import com.vivo.minigamecenter.top.TopView
import app.gamestart.GameStartHelper
import config.BuildConfigProvider
import config.BuildConfigService
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Random play: the pull-down, logo and find-game button start one of the random games the Home tab cached from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CommonStartHelperTest {
    private val setting = System.getProperty(ContentServer.SETTING)

    @After
    fun restore() {
        // Null removes the stub service set in the test.
        BuildConfigProvider.service = null
        // The start type is process-wide (the runtime-created receiver reads it); put it back.
        GameStartHelper::class.java.getDeclaredField("startType").apply { isAccessible = true }.set(null, null)
        if (setting == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, setting)
    }

    @Test
    fun startsACachedRandomGame() {
        val app = RuntimeEnvironment.getApplication()
        ContentServer.start()
        // Initialized before loadPopupData so that the games the load stores can be read back
        // below.
        LocalJsonCache.initCache(app)
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val view = object : TopView {
            override fun showRealNameState(response: RealNameStateBean) {}
            override fun onInit() {}
            override fun isFinishing() = false
            override fun onDetach() {}
        }
        TopPresenter(app, view).loadPopupData()
        var cached: RandomPlayDTO? = null
        // Each round idles the main looper first, so queued callbacks can store the games, and
        // then reads the cache; there are up to 200 rounds of 20 ms. If nothing gets cached,
        // cached!! below fails.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            cached = runBlocking { LocalJsonCache.getAsync2<RandomPlayDTO>("random_play_games") }
            if (cached != null) break
            Thread.sleep(20)
        }

        runBlocking { CommonStartHelper.randomStartGame(app, "dingbusuijiwan_anim_alpha") }

        val started = shadowOf(app).nextStartedActivity.data!!
        assertTrue(cached!!.quickgames!!.any { started.toString().startsWith("vminigame://app/" + it.pkgName + "?") })
    }
}
