/*
 * Drives SearchPresenter against the local content server through a fake SearchView that records
 * what the presenter shows. Each test gets a fresh presenter in setUp, calls one presenter method,
 * then polls with waitFor until the matching Page field fills. The checks cover a hot word's
 * results, throttled typing suggestions, and the recommended games shown when no game matches. The
 * server setting is put back after each test.
 */
package com.vivo.minigamecenter.search

import android.app.Activity
import android.text.SpannableString
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.data.dto.BannerDTO
import com.vivo.minigamecenter.search.data.HotGameBean
import com.vivo.minigamecenter.search.data.HotWordBean
import contentserver.ContentServer
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SearchRulesTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        // System.setProperty rejects a null value, so a setting that was absent is cleared
        // instead.
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    private lateinit var presenter: SearchPresenter
    /**
     * A new instance per test, so every test's records start empty.
     */
    private val page = Page()

    private class Page : SearchView {
        var hotWords: List<HotWordBean>? = null
        var recommend: String? = null
        // Stays null until appendSearchResults is called; the no-match test relies on that.
        var results: List<SingleGameItem?>? = null
        var refresh = false
        var recommendedGames: List<HotGameBean?>? = null
        override fun showSearchLoading() {}
        override fun hideSearchLoading() {}
        override fun appendSearchResults(datas: List<SingleGameItem?>?, refresh: Boolean, showMore: Boolean, preLoadList: List<String>?) {
            results = datas; this.refresh = refresh
        }
        override fun showHotWords(datas: List<HotWordBean>?, isLocalCache: Boolean) { hotWords = datas }
        override fun showHotGames(datas: List<HotGameBean?>?, cacheGame: Boolean) {}
        // One entry per showQuickResults call, so the test can count how many answers arrived.
        val suggestions = ArrayList<List<SingleGameItem?>?>()
        override fun showQuickResults(datas: List<SingleGameItem?>?, preLoadList: List<String>?) { suggestions.add(datas) }
        override fun showSearchWord(recWord: String?) {}
        override fun showRecommendGames(games: List<HotGameBean?>?) { recommendedGames = games }
        override fun showWordChanged(text: String, changeCount: Int) {}
        override fun setRecommendText(string: SpannableString) { recommend = string.toString() }
        override fun showSubTitle(subTitle: String?) {}
        override fun showBanners(list: List<BannerDTO>?) {}
        override fun clearResults() {}
        override fun showLoadMoreState(success: Boolean) {}
        override fun setState(state: Int?) {}
        override fun onInit() {}
        override fun isFinishing() = false
        override fun onDetach() {}
    }

    @Before
    fun setUp() {
        ContentServer.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        presenter = SearchPresenter(activity, page, null)
        presenter.setShowLoadMore(true)
    }

    @Test
    fun aHotWordSearchedShowsTheGamesThatNameIt() {
        presenter.loadHotWords()
        // Hot words and the recommend text come through separate callbacks, so both are awaited.
        waitFor { page.hotWords != null && page.recommend != null }
        val word = page.hotWords!![0].hotWord
        assertTrue(page.hotWords!!.isNotEmpty())
        // Page 1 is a first page, which the assertion below expects to arrive with refresh set.
        presenter.searchGames(word, 1)
        waitFor { page.results != null }
        assertTrue(page.refresh)
        assertTrue(page.results!!.isNotEmpty())
        // A result passes if either its game name or its type name contains the word.
        assertTrue(page.results!!.all { it!!.gameName!!.contains(word) || it.typeName!!.contains(word) })
        assertEquals(word, presenter.getSearchWord())
    }

    /** The presenter's package is instrumented, so its 200 ms guard reads Robolectric's clock, which the test moves. */
    @Test
    @Config(instrumentedPackages = ["com.vivo.minigamecenter.search"])
    fun typingShowsSuggestionsAndAKeystrokeWithin200MsIsSentWhenTheWindowEnds() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // the clock starts at 100 ms; a phone's is long past 200
        presenter.quickSearch("象棋")
        ShadowSystemClock.advanceBy(Duration.ofMillis(150))
        presenter.quickSearch("五子棋")
        // Moves the clock to 250 ms after the first call, past its 200 ms window, when the
        // held-back second word is expected to go out.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        waitFor { page.suggestions.isNotEmpty() }
        var rounds = 0
        // Keeps polling for twenty more rounds, so that a late second answer would have time to
        // arrive before the count.
        waitFor { ++rounds > 20 }
        // Exactly one answer: the first word's must not show.
        assertEquals(1, page.suggestions.size)
        assertTrue(page.suggestions[0]!!.all { it!!.gameName!!.contains("五子棋") })
    }

    @Test
    fun aWordNoGameNamesShowsTheRecommendedGamesInstead() {
        presenter.searchGames("不存在的词", 1)
        waitFor { page.recommendedGames != null }
        // Still null means appendSearchResults was never called, not even with an empty list.
        assertEquals(null, page.results)
        assertTrue(page.recommendedGames!!.isNotEmpty())
    }
}
