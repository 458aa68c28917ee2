/*
 * Checks that the loading page's view model loads the requested number of related games from the
 * content server. The test starts the server, asks for three games, and polls the LiveData until a
 * list appears. The server system property is saved when the test instance is created and restored
 * after the test.
 */
package com.vivo.minigamecenter.apf.loading.viewmodel

import com.vivo.minigamecenter.core.base.BaseApplication
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The loading page's row of related games comes from the content server, games of the same type first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ApfLoadingViewModelTest {
    /**
     * Robolectric creates a new instance for each test, so the setting is saved just before that
     * test runs.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServerSetting() {
        // A setting that was absent before is cleared rather than set to null, which
        // System.setProperty would reject.
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun loadingPageShowsThreeRelatedGames() {
        // The view model's request goes to this local content server.
        ContentServer.start()
        val vm = ApfLoadingViewModel()
        // Asks for three related games for the page's package.
        vm.loadRecommendGames("com.example.game01", 3)
        // Polls up to 200 times at 25 ms (about 5 s), idling the main looper so the posted
        // LiveData value is delivered.
        for (i in 0 until 200) {
            if (vm.recommendGameItemList.value != null) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        // The !! fails with a NullPointerException if no list arrived within the polling time.
        val games = vm.recommendGameItemList.value!!.map { it.gameBean }
        // Exactly the requested count of three games comes back.
        assertEquals(3, games.size)
    }
}
