package com.vivo.minigamecenter.search

import android.content.ComponentName
import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import app.evtenia.CommonHybridDataModel2
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gamestart.GameStartHelper
import app.search.SearchMultiTypeAdapter
import app.search3.SearchPreferences
import app.util5.WorkerThread
import app.searchhistory.res.SearchViewIds
import com.torviria.widget.button.VButton
import com.torviria.widget.searchhistory.VSearchHistoryView
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.apf.server.hybrid.main.HybridService
import com.vivo.minigamecenter.apf.loading.ApfLoadingActivity
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.widgets.header.MiniSearchView
import com.vivo.minigamecenter.widgets.search.VSearchView2
import config.BuildConfigProvider
import config.BuildConfigService
import contentserver.ContentServer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.backToMobileNetwork
import testing.openRoute
import testing.useWifiWithRoom
import testing.waitFor

/** The search page ("/search") against the content-server stand-in: results and their second page, history, hot words, result taps. */
@RunWith(RobolectricTestRunner::class)
class GameSearchActivityTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)
    private lateinit var activity: GameSearchActivity

    @Before
    fun open() {
        ContentServer.start()
        activity = openRoute(GameSearchActivity::class.java, "/search")
    }

    @After
    fun close() {
        activity.finish()
        // Leaving a page with results stores the clicked games by a commit on the shared WorkerThread, which would wait
        // for good on a preference apply() that Robolectric empties between tests (see SettingPagesTest): they finish here.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(WorkerThread.getWorkerHandler!!.looper).idle()
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    private fun submit(word: String) {
        val header = activity.findViewById<MiniSearchView>(R.id.mini_search_header)
        header.setSearchText(word)
        header.findViewById<VSearchView2>(app.resources.R.id.search_view).getSearchButton()!!.performClick()
    }

    /** The first result row's title; while the search runs the list shows only its loading view, which has none. */
    private fun resultTitle(list: RecyclerView): TextView? =
        list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.tv_title)

    @Test
    fun aSearchedWordShowsInTheHistoryAndDeleteAllClearsIt() {
        submit("象棋")
        activity.findViewById<MiniSearchView>(R.id.mini_search_header).setSearchText("")
        val history = activity.findViewById<VSearchHistoryView>(R.id.search_game_history)
        val rows = history.findViewById<RecyclerView>(SearchViewIds.search_history_list_recyclerView)
        waitFor { rows.findViewHolderForAdapterPosition(1) != null }
        // a one-word history stays once the view's 350 ms animations have run
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, history.visibility)
        val row = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("象棋", row.findViewById<TextView>(SearchViewIds.search_history_item_text).text.toString())

        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(SearchViewIds.search_history_delete_all_layout).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.GONE, history.visibility)
        assertTrue(SearchPreferences.getSearchHistoryWords()!!.isEmpty())
    }

    /** Back on the hot page after a search, the history list ends with its one word: no blank row stands under it. */
    @Test
    fun theHistoryListLeavesNoBlankRowUnderItsWords() {
        submit("象棋")
        waitFor { resultTitle(activity.findViewById(R.id.search_result_view)) != null }
        activity.findViewById<MiniSearchView>(R.id.mini_search_header).setSearchText("")
        val history = activity.findViewById<VSearchHistoryView>(R.id.search_game_history)
        val rows = history.findViewById<RecyclerView>(SearchViewIds.search_history_list_recyclerView)
        waitFor { rows.findViewHolderForAdapterPosition(1) != null }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val area = history.findViewById<View>(SearchViewIds.search_history_list_show_layout)
        val lastRow = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue("the list area is ${area.height} px high, its last row ends at ${lastRow.bottom} px", area.height <= lastRow.bottom)
    }

    @Test
    fun hotWordsAndGamesShowAndATappedHotWordIsSearched() {
        val words = activity.findViewById<RecyclerView>(R.id.search_recommend_recyclerView)
        waitFor { words.findViewHolderForAdapterPosition(0) != null }
        assertTrue(activity.findViewById<RecyclerView>(R.id.hot_game_list_grid).adapter!!.itemCount > 0)
        val hotWord = words.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<VButton>(SearchResourceIds.search_recommend_tag_button)
        hotWord.performClick()
        val list = activity.findViewById<RecyclerView>(R.id.search_result_view)
        waitFor { resultTitle(list) != null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mini_search_result_area).visibility)
        assertEquals(listOf(hotWord.text.toString()), SearchPreferences.getSearchHistoryWords())
    }

    @Test
    fun aSubmittedWordShowsTheServersResultsAndATappedOneStartsItsGame() {
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        try {
            submit("象棋")
            val list = activity.findViewById<RecyclerView>(R.id.search_result_view)
            waitFor { resultTitle(list) != null }
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mini_search_result_area).visibility)
            assertTrue(resultTitle(list)!!.text.contains("象棋"))
            // The app's double-click guard (500 ms, wall clock) keeps one timestamp for all clicks, also a test's before.
            Thread.sleep(600)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals("vminigame", started.data!!.scheme)
            assertTrue(started.dataString!!.contains(((list.adapter as SearchMultiTypeAdapter).getItem(0) as GameBean).pkgName!!))
        } finally {
            // The build kind and the start type are process-wide; put them back.
            BuildConfigProvider.service = null
            GameStartHelper::class.java.getDeclaredField("startType").apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun aWordNoGameNamesShowsTheRecommendedGamesPage() {
        submit("不存在的词")
        val games = activity.findViewById<RecyclerView>(R.id.search_default_hot_games)
        waitFor { games.findViewHolderForAdapterPosition(0) != null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mini_search_default_area).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mini_search_result_area).visibility)
    }

    @Test
    fun changeBatchShowsTheNextHotWords() {
        val words = activity.findViewById<RecyclerView>(R.id.search_recommend_recyclerView)
        fun first() = words.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<VButton>(SearchResourceIds.search_recommend_tag_button)?.text?.toString()
        waitFor { first() != null }
        val before = first()
        activity.findViewById<View>(R.id.hot_search_swap).performClick()
        waitFor { first() != before }
        assertTrue(first() != null && first() != before)
    }

    @Test
    fun scrollingToTheEndOfTheResultsShowsTheSecondPage() {
        // "球" names seven games, one more than the server's page. The typed word's suggestions (five) fill the
        // same list; they are awaited first, so that a late answer cannot replace the results.
        val list = activity.findViewById<RecyclerView>(R.id.search_result_view)
        val adapter = list.adapter as SearchMultiTypeAdapter
        activity.findViewById<MiniSearchView>(R.id.mini_search_header).setSearchText("球")
        waitFor { adapter.getItemList().size == 5 }
        activity.findViewById<VSearchView2>(app.resources.R.id.search_view).getSearchButton()!!.performClick()
        waitFor { adapter.getItemList().size == 6 && resultTitle(list) != null }
        list.scrollToPosition(adapter.itemCount - 1)
        waitFor { adapter.getItemList().size == 7 }
        list.scrollToPosition(6)
        waitFor { list.findViewHolderForAdapterPosition(6) != null }
        assertEquals("保龄球", list.findViewHolderForAdapterPosition(6)!!.itemView.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    /** An app game's result, tapped with the game store installed, opens the store, and leaving the page stores it for the install receiver. */
    @Test
    fun aTappedAppGameIsStoredWhenThePageIsLeft() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.game" })
        try {
            submit("赛车")
            val list = activity.findViewById<RecyclerView>(R.id.search_result_view)
            waitFor { list.findViewHolderForAdapterPosition(0)?.itemViewType == 31 }
            // The app's double-click guard (500 ms, wall clock) keeps one timestamp for all clicks, also a test's before.
            Thread.sleep(600)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)
            waitFor { SearchPreferences.getClickSearchResultApkGames()?.map { it.pkgName } == listOf("com.example.app26") }
        } finally {
            CommonHybridDataModel2.getGameBeans().clear()
        }
    }

    /** A plug-in (APK) game's result, tapped with the engine installed on Wi-Fi, opens its download and install page. */
    @Test
    fun aTappedPluginGameResultOpensItsDownloadPage() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.apf"; longVersionCode = 1300 })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent("com.vivo.apf.main.BindHybrid").setPackage("com.vivo.apf"),
            ComponentName("com.vivo.apf", HybridService::class.java.name), Robolectric.setupService(HybridService::class.java).onBind(null))
        useWifiWithRoom()
        try {
            submit("足球")
            val list = activity.findViewById<RecyclerView>(R.id.search_result_view)
            waitFor { list.findViewHolderForAdapterPosition(0)?.itemViewType == 30 }
            // The app's double-click guard (500 ms, wall clock) keeps one timestamp for all clicks, also a test's before.
            Thread.sleep(600)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            var started: Intent? = null
            waitFor { started = shadowOf(app).nextStartedActivity; started != null }
            assertEquals(ApfLoadingActivity::class.java.name, started!!.component!!.className)
            assertEquals("com.example.game14", started!!.getStringExtra("pkgName"))
        } finally {
            PackageStatusManager.clearStateFlows()
            backToMobileNetwork()
        }
    }
}
