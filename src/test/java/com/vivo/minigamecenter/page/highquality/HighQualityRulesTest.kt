/*
 * Drives HighQualityGamesPresenter against the content server, with a recording view in place of
 * the fragment, and checks the first page and the load-more page it hands to that view. Feed keeps
 * each update that is not a keep-scroll one, with its replace flag, so the test can wait on the
 * count of pages and compare them. pkgOf reduces each item to its game's package name, so pages
 * can be checked for repeats.
 */
package com.vivo.minigamecenter.page.highquality

import app.grid.TypedItem
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQBigCardViewData
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQImageViewData
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQVideoViewData
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class HighQualityRulesTest {
    /**
     * Read when the test instance is made, before ContentServer.start() changes the setting.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    private class Feed : HighQualityView {
        val pages = mutableListOf<Pair<List<TypedItem>, Boolean>>()
        override fun updateGameList(data: List<TypedItem>?, hasMore: Boolean, mReplaceData: Boolean, keepScroll: Boolean) {
            // Updates with keepScroll set are not recorded, so pages holds only page loads; a null
            // list would fail here.
            if (!keepScroll) pages.add(data!! to mReplaceData)
        }
        override fun onLoadResult(isFirstPage: Boolean, showNetError: Boolean) {}
        override fun openHighQualityPlugin(pkgName: String?) {}
        override fun onInit() {}
        override fun isFinishing() = false
        override fun onDetach() {}
    }

    /**
     * Items of any other kind map to null.
     */
    private fun pkgOf(item: TypedItem) = when (item) {
        is HQBigCardViewData -> item.cardInfo.game?.pkgName
        is HQImageViewData -> item.game.pkgName
        is HQVideoViewData -> item.game.pkgName
        else -> null
    }

    @Test
    fun feedStartsWithTheBigCardAndLoadMoreContinuesWithUnseenGames() {
        ContentServer.start()
        val feed = Feed()
        val presenter = HighQualityGamesPresenter(RuntimeEnvironment.getApplication(), feed)
        presenter.refresh()
        // refresh() answers asynchronously, so the test waits for the first recorded page before
        // reading it.
        waitFor { feed.pages.size == 1 }
        val (first, replace) = feed.pages[0]
        assertTrue(replace)
        assertTrue(first[0] is HQBigCardViewData)
        assertTrue(first.drop(1).any { it is HQVideoViewData } && first.drop(1).any { it is HQImageViewData })

        presenter.loadMore()
        waitFor { feed.pages.size == 2 }
        val (second, replaceAgain) = feed.pages[1]
        assertFalse(replaceAgain)
        assertTrue(second.isNotEmpty() && second.none { it is HQBigCardViewData })
        // A null from pkgOf counts as a name too. The second page may share no package with the
        // first, and its own packages must all differ: for example, six items need six distinct
        // names.
        val shown = first.map(::pkgOf).toSet()
        assertTrue(second.map(::pkgOf).none { it in shown })
        assertEquals(second.size, second.map(::pkgOf).toSet().size)
    }
}
