package com.vivo.minigamecenter.top

import android.os.Looper
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.RealNameStateBean
import com.vivo.minigamecenter.core.data.dto.RandomPlayDTO
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Random play: the Home tab keeps the server's random games in the local cache that the button draws from. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TopPresenterTest {
    @Test
    fun randomPlayGamesAreCachedFromTheServer() {
        ContentServer.start()
        LocalJsonCache.initCache(RuntimeEnvironment.getApplication())
        val view = object : TopView {
            override fun showRealNameState(response: RealNameStateBean) {}
            override fun onInit() {}
            override fun isFinishing() = false
            override fun onDetach() {}
        }
        TopPresenter(RuntimeEnvironment.getApplication(), view).loadPopupData()
        var cached: RandomPlayDTO? = null
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            cached = runBlocking { LocalJsonCache.getAsync2<RandomPlayDTO>("random_play_games") }
            if (cached != null) return@repeat
            Thread.sleep(20)
        }
        val games = cached!!.quickgames!!
        assertEquals(4, games.size)
        assertTrue(games.all { it.pkgName!!.startsWith("com.example.") })
    }
}
