package com.vivo.minigamecenter.top

import android.view.View
import android.widget.TextView
import com.vivo.minigamecenter.page.main.MainActivity
import testing.openMainScreen
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager.widget.ViewPager
import app.gamestart.GameStartHelper
import app.util5.TouristModeManager
import android.webkit.WebView
import app.grid.SuperRecyclerAdapter
import com.vivo.minigamecenter.top.childpage.cachegame.CacheGameFragment
import com.vivo.minigamecenter.top.childpage.newgame.NewGameFragment
import web.ui.WebPageFragment
import com.vivo.minigamecenter.top.widget.BannerCardView
import com.vivo.minigamecenter.top.widget.FindGameView
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.single.SingleEvent
import com.vivo.analytics.trace.TraceEvent
import config.BuildConfigProvider
import config.BuildConfigService
import org.robolectric.Shadows.shadowOf
import com.vivo.minigamecenter.top.viewmodel.TopNavViewModel
import com.vivo.minigamecenter.top.widget.TopTabLayout
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.waitFor
import testing.findText
import testing.findViews
import testing.texts
import org.junit.Rule
import testing.DeviceDisplay
import com.scwang.smart.refresh.header.ClassicsHeader
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.search.GameSearchActivity
import com.vivo.minigamecenter.top.childpage.gamelist.GameListActivity
import com.vivo.minigamecenter.top.widget.TopSearchView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.top.module.ModuleItem
import app.top.module.ReportInfo
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.card.inapp.item.InAppItemVideoView
import com.vivo.minigamecenter.top.childpage.recommend.RecommendListFragment
import org.robolectric.shadows.ShadowNetworkInfo

/** The Home tab of the main screen: the content server's sub-tabs and their pages, the recommend page's games and banner; a sub-tab request. */
@RunWith(RobolectricTestRunner::class)
class TopFragmentTest {
    @get:Rule
    val display = DeviceDisplay()

    @After
    fun restore() {
        TouristModeManager::class.java.getDeclaredField("touristMode").apply { isAccessible = true }.set(null, false)
        // The build kind and the start type are process-wide; put them back.
        BuildConfigProvider.service = null
        GameStartHelper::class.java.getDeclaredField("startType").apply { isAccessible = true }.set(null, null)
    }

    private fun clickText(view: View?, text: String) {
        var v: View = findText(view, text)!!
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /** The main screen, opened as the app opens it, on its Home tab once the server's sub-tabs are in. */
    private fun showHomeTab(): MainActivity {
        val activity = openMainScreen()
        val tabs = activity.findViewById<TopTabLayout>(R.id.tab_layout)
        waitFor { tabs.tabCount == 4 }
        return activity
    }

    @Test
    fun homeTabShowsTheServersSubTabsAndRecommendedGames() {
        val activity = showHomeTab()
        val tabs = activity.findViewById<TopTabLayout>(R.id.tab_layout)
        assertEquals(listOf("推荐", "新游", "离线游戏", "网页游戏"), (0 until tabs.tabCount).map { tabs.Q0(it)!!.k().toString() })
        // The first sub-tab's feed lists the first module's games, most played first.
        val shown = { texts(activity.findViewById<RecyclerView>(R.id.recommend_rv)) }
        waitFor { "方块消消乐" in shown() }
        assertTrue(shown().containsAll(listOf("方块消消乐", "泡泡龙")))
    }

    /** The new-games sub-tab lists the server's new games, grouped by type, in grids that close and open; a tapped game starts. */
    @Test
    fun newGameSubTabListsTheServersNewGamesByTypeAndATappedOneStarts() {
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val activity = showHomeTab()
        activity.findViewById<TopTabLayout>(R.id.tab_layout).Q0(1)!!.i.performClick()
        val list = { activity.getTopFragment()!!.childFragmentManager.fragments.filterIsInstance<NewGameFragment>().firstOrNull()?.view }
        waitFor { "美食餐厅" in texts(list()) }
        // The first group: its type and its game.
        assertTrue(texts(list()).containsAll(listOf("经营策略", "美食餐厅")))
        // It has nine games, one more than the grid's eight (two rows on a phone), and comes open; its toggle closes
        // the grid to eight and opens it again. (Each game cell has a click view of the toggle's id too.)
        val group = { findText(list(), "经营策略")!!.parent as View }
        val grid = { group().findViewById<RecyclerView>(R.id.rv_game_list) }
        val toggle = { findViews(group()) { it.id == R.id.view_click && it.parent === group() }.first() }
        waitFor { grid().childCount == 9 }
        toggle().performClick()
        waitFor { grid().childCount == 8 }
        assertEquals("展开更多1款", group().findViewById<TextView>(R.id.tv_is_open_or_close).text.toString())
        toggle().performClick()
        waitFor { grid().childCount == 9 }

        clickText(list(), "美食餐厅")
        val started = shadowOf(activity.application).nextStartedActivity.data!!
        assertTrue(started.toString().startsWith("vminigame://app/com.example.game12?"))
        // The link names the page that started it (its type).
        assertTrue(started.toString().contains("\"type\":jinrixinyou}"))
    }

    /** The new-games grid's toggle reports a tap that closes the grid as the close event and one that opens it as the open event. */
    @Test
    fun newGameToggleReportsWhichWayItTurns() {
        val activity = showHomeTab()
        activity.findViewById<TopTabLayout>(R.id.tab_layout).Q0(1)!!.i.performClick()
        val list = { activity.getTopFragment()!!.childFragmentManager.fragments.filterIsInstance<NewGameFragment>().firstOrNull()?.view }
        waitFor { "经营策略" in texts(list()) }
        val group = findText(list(), "经营策略")!!.parent as View
        val toggle = findViews(group) { it.id == R.id.view_click && it.parent === group }.first()
        val clicked = { VivoDataReport.getInstance().sentEvents.filterIsInstance<TraceEvent>().last { it.eventId == "018|002|02|113" }.params["btn_type"] }
        toggle.performClick()
        assertEquals("1", clicked())
        toggle.performClick()
        assertEquals("0", clicked())
    }

    /** The feed's banner card: a tapped game banner (relateType 1) starts its game. */
    @Test
    fun aTappedGameBannerStartsItsGame() {
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val activity = showHomeTab()
        val banner = { findViews(activity.findViewById(R.id.recommend_rv)) { it is BannerCardView }.firstOrNull() }
        val pager = { findViews(banner()) { it is ViewPager }.firstOrNull() as ViewPager? }
        waitFor { (pager()?.childCount ?: 0) > 0 }
        pager()!!.getChildAt(0).performClick()
        val started = shadowOf(activity.application).nextStartedActivity.data!!
        assertTrue(listOf("com.example.game09", "com.example.game01").any { started.toString().startsWith("vminigame://app/$it?") })
    }

    /** The feed's banner, on screen with its two pages, turns to the next page by itself after its interval. */
    @Test
    fun theShownBannerTurnsByItself() {
        val activity = showHomeTab()
        val banner = { findViews(activity.findViewById(R.id.recommend_rv)) { it is BannerCardView }.firstOrNull() }
        val pager = { findViews(banner()) { it is ViewPager }.firstOrNull() as ViewPager? }
        waitFor { (pager()?.childCount ?: 0) > 0 }
        val shown = pager()!!.currentItem
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertNotEquals(shown, pager()!!.currentItem)
    }

    /** The cache sub-tab lists the server's cache games; the web sub-tab loads the server's page that the tab names. */
    @Test
    fun cacheAndWebSubTabsShowTheirPages() {
        val activity = showHomeTab()
        val tabs = activity.findViewById<TopTabLayout>(R.id.tab_layout)
        val pages = { activity.getTopFragment()!!.childFragmentManager.fragments }
        tabs.Q0(2)!!.i.performClick()
        val cacheGames = { (pages().filterIsInstance<CacheGameFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_game_list)?.adapter as SuperRecyclerAdapter<*, *>?)?.getItemList() }
        waitFor { cacheGames()?.isNotEmpty() == true }
        assertEquals(6, cacheGames()!!.size)

        tabs.Q0(3)!!.i.performClick()
        val web = { findViews(pages().filterIsInstance<WebPageFragment>().firstOrNull()?.view) { it is WebView }.firstOrNull() as WebView? }
        waitFor { web()?.let { shadowOf(it).lastLoadedUrl } != null }
        assertEquals(ContentServer.start() + "page/webGame", shadowOf(web()).lastLoadedUrl)
    }

    @Test
    fun subTabRequestSwitchesPagesOnlyInVisitorModeOrSignedIn() {
        val activity = showHomeTab()
        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        val nav = ViewModelProvider(activity)[TopNavViewModel::class.java]
        nav.selectSubTab("2", null)
        ShadowLooper.idleMainLooper()
        // Signed out and not a visitor: the request waits in the cache.
        assertEquals(0, pager.currentItem)
        assertTrue(nav.hasTarget())

        TouristModeManager.enterTouristMode()
        nav.selectSubTab("2", null)
        waitFor { pager.currentItem == 1 }
        assertEquals(1, pager.currentItem)
    }

    /** The search box shows the server's hot words (api/search/recommendWords) and a tap searches the word it shows. */
    @Test
    fun homeSearchBoxShowsTheServersHotWordAndItsTapSearchesIt() {
        val activity = showHomeTab()
        val box = activity.findViewById<TopSearchView>(R.id.top_search)
        waitFor { !box.getCurrentText().isNullOrBlank() }
        assertEquals("消消乐", box.getCurrentText().toString().trim())
        box.performClick()
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(GameSearchActivity::class.java.name, started.component?.className)
        assertEquals("消消乐", started.getStringExtra("home_recommend_search_word"))
    }

    /** The server's own modules show as cards of the feed, with their games; a card's "more" opens that module's list. */
    @Test
    fun homeFeedShowsTheServersModuleCardsAndTheirMoreOpensTheModuleList() {
        val activity = showHomeTab()
        val feed = { activity.findViewById<RecyclerView>(R.id.recommend_rv) }
        val card = { findViews(feed()) { it is CardHeaderView && findText(it, "休闲一刻") != null }.firstOrNull()?.parent as View? }
        waitFor { card() != null && findText(card(), "方块消消乐") != null }
        card()!!.findViewById<View>(R.id.ll_more).performClick()
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(GameListActivity::class.java.name, started.component?.className)
        assertEquals("11", started.getStringExtra("module_id"))
    }

    /** The Home page's pull-down header is built with its classic header, which finds the classes it checks for, and the refresh layout holds its content. */
    @Test
    fun homePullDownHeaderIsBuilt() {
        // The classic header prints what it fails to load and goes on.
        val err = ByteArrayOutputStream()
        val savedErr = System.err
        System.setErr(PrintStream(err, true))
        val activity = try { showHomeTab() } finally { System.setErr(savedErr) }
        assertNotNull(activity.findViewById<ClassicsHeader>(R.id.classics_header))
        assertFalse(err.toString().contains("NoClassDefFoundError"))
        assertTrue(findViews(activity.window.decorView) { it is TextView && it.text.startsWith("The content view in SmartRefreshLayout is empty") }.none())
    }

    /** The find-game button, opened, closed and opened again, runs its opening once each time (one report each). */
    @Test
    fun findGameButtonOpensOnceEachTime() {
        val activity = showHomeTab()
        activity.getTopFragment()!!.addFindGameView()
        val button = findViews(activity.window.decorView) { it is FindGameView }.single()
        // Shown as the first page's selection shows it.
        button.visibility = View.VISIBLE
        val report = VivoDataReport.getInstance()
        val opened = { report.manualReportBySDK("113"); report.sentEvents.count { it is SingleEvent && it.eventId == "00381|113" } }
        val before = opened()
        button.findViewById<View>(ResourceIds.pag).performClick()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        button.findViewById<View>(ResourceIds.iv_random).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        button.findViewById<View>(ResourceIds.pag).performClick()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(2, opened() - before)
    }

    /** The feed's video cards share one player manager: one that is scrolled off and recycled leaves the cards on screen playing. */
    @Test
    fun aRecycledVideoCardLeavesTheOtherVideoCardsPlaying() {
        val activity = showHomeTab()
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val home = activity.getTopFragment()!!
        waitFor { home.childFragmentManager.fragments.any { it is RecommendListFragment && it.view != null } }
        val recommend = home.childFragmentManager.fragments.filterIsInstance<RecommendListFragment>().first()
        val feed = activity.findViewById<RecyclerView>(R.id.recommend_rv)
        val items = { (feed.adapter as SuperRecyclerAdapter<*, *>).getItems() }
        waitFor { !items().isNullOrEmpty() }
        // a further page of the server's modules: video modules (template 15) of three games each
        val modules = (0 until 12).map { m ->
            val games = (0 until 3).map { g ->
                GameBeanWrapper(GameBean().apply { id = m * 10 + g; pkgName = "com.example.v$m$g"; gameName = "视频$m$g"; videoUrl = "file:///v$m$g.mp4" })
            }
            ModuleItem(TopModuleBean(moduleId = 900 + m, title = "视频模块$m", template = 15, gameComponents = games), ReportInfo("0", "", ""))
        }
        recommend.showMoreGames(ArrayList(modules), true)
        feed.scrollToPosition(items()!!.indexOf(modules.first()))
        // the user swipes on until a video card goes back to the pool
        for (step in 0 until 12) {
            if (feed.recycledViewPool.getRecycledViewCount(150) > 0) break
            feed.smoothScrollBy(0, 300)
            waitFor { feed.scrollState == RecyclerView.SCROLL_STATE_IDLE }
        }
        assertTrue(feed.recycledViewPool.getRecycledViewCount(150) > 0)
        // the player manager looks for fully shown cards 20 ms after the list comes to rest
        waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); findViews(feed) { it is InAppItemVideoView && it.playerView!!.isPlaying }.any() }
    }
}
