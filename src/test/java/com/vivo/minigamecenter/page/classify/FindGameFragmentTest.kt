package com.vivo.minigamecenter.page.classify

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.rank.board.RankingItemHolder
import classify.SubClassifyFragment
import com.torviria.widget.tabs.VTabLayoutWithIcon
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.leaderboard.rank.RankFragment
import com.vivo.minigamecenter.search.GameSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.findText
import android.os.SystemClock
import android.view.MotionEvent
import com.vivo.minigamecenter.page.main.MainActivity
import com.scwang.smart.refresh.layout.constant.RefreshState
import contentserver.ContentServer
import java.net.ServerSocket
import testing.texts
import testing.waitFor
import org.junit.Rule
import testing.openMainScreen
import testing.DeviceDisplay
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.page.classify.data.ClassifyBean
import com.vivo.minigamecenter.page.classify.data.ClassifyModuleBean
import com.vivo.minigamecenter.core.bean.GameBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse

/** The Discover tab of the main screen: its tab bar names its pages, the category page lists games, the rank tab shows its board, the search icon opens search. */
@RunWith(RobolectricTestRunner::class)
class FindGameFragmentTest {
    @get:Rule
    val display = DeviceDisplay()

    @Test
    fun tabBarListsThePagesTheRankTabShowsItsBoardAndSearchOpens() {
        val main = openDiscoverTab()
        val discover = main.getClassifyFragment()!!
        val view = discover.requireView()

        val tabs = view.findViewById<VTabLayoutWithIcon>(R.id.find_game_tab).getVTabLayout()
        val titles = listOf(R.string.mini_category_title, R.string.mini_rank_title_hot, R.string.mini_rank_title_top, R.string.mini_rank_title_new)
        assertEquals(titles.map { main.getString(it) }, (0 until tabs.tabCount).map { tabs.Q0(it)!!.k().toString() })
        // The category page's rows show the content server's games.
        waitFor { view.findViewById<TextView>(R.id.tv_game_name)?.text?.isNotEmpty() == true }
        assertTrue(view.findViewById<TextView>(R.id.tv_game_name).text.isNotEmpty())

        tabs.Q0(1)!!.i.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, view.findViewById<ViewPager2>(R.id.find_game_container_view_pager).currentItem)
        val board = discover.childFragmentManager.findFragmentByTag("f1")
        assertTrue(board is RankFragment && board.isResumed)
        assertEquals(View.GONE, view.findViewById<View>(R.id.toolbar_divider).visibility)
        // Scrolling the board makes the rows below the top three in the layout for this screen's font size.
        val rows = board!!.requireView().findViewById<RecyclerView>(R.id.rv_games)
        waitFor { (rows.adapter?.itemCount ?: 0) > 3 }
        rows.scrollBy(0, 2000)
        assertTrue((0 until rows.childCount).any { rows.getChildViewHolder(rows.getChildAt(it)) is RankingItemHolder })

        // Back on the category page, the collapsing bar follows its list again.
        tabs.Q0(0)!!.i.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.toolbar_divider).visibility)

        view.findViewById<VTabLayoutWithIcon>(R.id.find_game_tab).getFirstIconView().performClick()
        assertEquals(GameSearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /**
     * The category page's all-labels button opens the picker, whose tabs are the content server's categories;
     * a picked category's games then fill the page of all games.
     */
    @Test
    fun aCategoryPickedInThePickerFillsTheAllGamesPage() {
        val main = openDiscoverTab()
        val button = { main.getClassifyFragment()!!.view?.findViewById<View>(R.id.classify_all_label) }
        waitFor { button() != null }
        button()!!.performClick()
        val tabs = { main.window.decorView.findViewById<View>(R.id.label_tab_layout) }
        waitFor { "经营策略" in texts(tabs()) }
        assertEquals(listOf("休闲益智", "动作冒险", "棋牌桌游", "经营策略"), texts(tabs()).filter { it.isNotEmpty() })

        // Tag 0, the first page, is the page of all games.
        val page = main.getClassifyFragment()!!.childFragmentManager.findFragmentByTag("f0")!!
        val allGames = page.childFragmentManager.findFragmentByTag("f0") as SubClassifyFragment
        val names = { texts(allGames.getRecyclerView()).filter { it in gameNames }.toSet() }
        val picked = setOf("方块消消乐", "泡泡龙", "数独大师")
        waitFor { names().isNotEmpty() }
        assertTrue(names().any { it !in picked })

        val label = { main.window.decorView.findViewById<View>(R.id.label_view_pager).findViewById<TextView>(R.id.label_item_text_view) }
        waitFor { label() != null }
        assertEquals("休闲益智", label().text.toString())
        (label().parent as View).performClick()
        waitFor { names() == picked }
        assertEquals(picked, names())
        assertEquals(0, page.requireView().findViewById<ViewPager2>(R.id.classify_view_pager).currentItem)
    }

    /** A category's sort tabs: the first lists its most played game first, "latest" its newest. */
    @Test
    fun theLatestSortTabListsTheCategorysNewestGameFirst() {
        val main = openDiscoverTab()
        val page = { main.getClassifyFragment()!!.childFragmentManager.findFragmentByTag("f0") }
        // The side tabs come with the server's tags; the one after the page of all games is 休闲益智.
        val sideTab = { findText(page()?.view?.findViewById(R.id.classify_tab_layout), "休闲益智") }
        waitFor { sideTab() != null }
        var tab: View = sideTab()!!
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tab.performClick()
        val category = { page()!!.childFragmentManager.findFragmentByTag("f1") as SubClassifyFragment? }
        val first = { texts(category()?.getRecyclerView()).firstOrNull { it in gameNames } }
        waitFor { category()?.isResumed == true && first() != null }
        assertEquals("方块消消乐", first())

        category()!!.requireView().findViewById<View>(R.id.horizontal_tab_latest).performClick()
        waitFor { first() == "数独大师" }
        assertEquals(3, category()!!.getSortType())
    }

    /**
     * A warm cache of the category tags and first games (as ClassifyPresenter writes it after an answer) gives way to
     * the server's: its tags on the side tabs, its games on the first page.
     */
    @Test
    fun theServersTagsAndGamesReplaceTheCachedOnes() {
        val cached = ClassifyBean().apply {
            tags = listOf(ClassifyBean.Tag().apply { tagName = "旧分类" })
            tagModules = ClassifyModuleBean().apply { quickgames = arrayListOf(GameBean().apply { pkgName = "old.game"; gameName = "旧游戏" }) }
        }
        runBlocking { LocalJsonCache.putAsync("page_home_classify", cached) }
        val main = openDiscoverTab()
        val page = { main.getClassifyFragment()!!.childFragmentManager.findFragmentByTag("f0") }
        val sideTabs = { texts(page()?.view?.findViewById(R.id.classify_tab_layout)) }
        waitFor { "休闲益智" in sideTabs() }
        assertFalse("旧分类" in sideTabs())
        val firstPage = { texts((page()!!.childFragmentManager.findFragmentByTag("f0") as SubClassifyFragment?)?.getRecyclerView()) }
        waitFor { "方块消消乐" in firstPage() }
        assertFalse("旧游戏" in firstPage())
    }

    /** The hot board that found no server at first is pulled down once the server answers: the pull loads the server's board and the header goes back. */
    @Test
    fun pullingTheHotBoardDownReloadsItFromTheServer() {
        val main = openDiscoverTab()
        val discover = main.getClassifyFragment()!!
        val server = System.getProperty(ContentServer.SETTING)
        System.setProperty(ContentServer.SETTING, "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/")
        val tabs = discover.requireView().findViewById<VTabLayoutWithIcon>(R.id.find_game_tab).getVTabLayout()
        tabs.Q0(1)!!.i.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val board = discover.childFragmentManager.findFragmentByTag("f1") as RankFragment
        waitFor { board.requireView().findViewById<View>(app.resources.R.id.layout_load_error)?.isShown == true }
        assertTrue((board.recyclerView!!.adapter as app.board.adapter.BoardAdapter).getItems().isNullOrEmpty())

        System.setProperty(ContentServer.SETTING, server)
        val layout = board.refreshLayout!!
        val down = SystemClock.uptimeMillis()
        val x = layout.width / 2f
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 100f, 0))
        for (step in 1..30) layout.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16L, MotionEvent.ACTION_MOVE, x, 100f + step * 40f, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 31 * 16L, MotionEvent.ACTION_UP, x, 1300f, 0))
        waitFor { (board.recyclerView!!.adapter!!.itemCount) > 3 && layout.state == RefreshState.None }
        assertTrue(board.recyclerView!!.adapter!!.itemCount > 3)
        assertEquals(RefreshState.None, layout.state)
    }

    /** Pulling a category list up past its end goes to the next tag, pulling it down past its top back to the previous one. */
    @Test
    fun pullingPastAListsEndGoesToTheNextTagAndPastItsTopBack() {
        val main = openDiscoverTab()
        val page = { main.getClassifyFragment()!!.childFragmentManager.findFragmentByTag("f0") }
        waitFor { findText(page()?.view?.findViewById(R.id.classify_tab_layout), "休闲益智") != null }
        val pager = page()!!.requireView().findViewById<ViewPager2>(R.id.classify_view_pager)
        val list = { tag: String -> page()!!.childFragmentManager.findFragmentByTag(tag) as SubClassifyFragment? }
        waitFor { texts(list("f0")?.getRecyclerView()).any { it in gameNames } }
        drag(list("f0")!!.getRecyclerView()!!, -40f)
        assertEquals(1, pager.currentItem)

        waitFor { list("f1")?.isResumed == true && texts(list("f1")?.getRecyclerView()).isNotEmpty() }
        drag(list("f1")!!.getRecyclerView()!!, 40f)
        assertEquals(0, pager.currentItem)
    }

    /** The main screen with its Discover tab tapped, as a user opens it. */
    private fun openDiscoverTab(): MainActivity {
        val main = openMainScreen()
        main.findViewById<View>(R.id.lly_tab_second).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** A finger's drag on [view], 60 moves of [step] px each (up when negative), then its release. */
    private fun drag(view: View, step: Float) {
        val down = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = if (step < 0) view.height - 10f else 10f
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..60) view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16L, MotionEvent.ACTION_MOVE, x, y + i * step, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 61 * 16L, MotionEvent.ACTION_UP, x, y + 60 * step, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val gameNames = setOf("方块消消乐", "星际跑酷", "中国象棋", "开心农场", "泡泡龙", "忍者冲刺",
        "斗地主", "城市建造", "数独大师", "勇者冒险", "五子棋", "美食餐厅")
}
