/*
 * Checks how the category page's presenters load tags and games from the local content server and
 * split game lists into grid rows. setUp starts ContentServer and a real activity before each
 * test, and the @After hook puts the server's system property back. The first two tests wait on
 * view callbacks fed by live requests. The last two call buildPages directly, where a row shorter
 * than the span count can be held back in mLastData until the next page arrives.
 */
package classify

import android.app.Activity
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import com.vivo.minigamecenter.page.classify.data.ClassifyBean
import contentserver.ContentServer
import gamelist.GameListItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ClassifyRulesTest {
    /**
     * This is read when the test instance is built, before setUp runs, so the restore puts back
     * the value the test started with.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    private lateinit var activity: Activity
    /**
     * The first test's view fills these two fields, and the test waits on them.
     */
    private var shownTags: List<ClassifyBean.Tag>? = null
    private var shownGames: List<GameBean?>? = null

    @Before
    fun setUp() {
        ContentServer.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * A minimal view for the local ClassifyPresenter. It records the rows given to showPages and
     * whether hideLoading was called; the other callbacks do nothing.
     */
    private open class Pages : ClassifyView {
        var pages: ArrayList<GameListItem>? = null
        var hidden = false
        override fun showPages(pageList: ArrayList<GameListItem>) { pages = pageList }
        override fun hideLoading() { hidden = true }
        override fun onInit() {}
        override fun isFinishing() = false
        override fun onDetach() {}
    }

    @Test
    fun categoryTabsAndTheirGamesComeFromTheContentServer() {
        val view = object : com.vivo.minigamecenter.page.classify.ClassifyView {
            override fun showClassifyData(tags: List<ClassifyBean.Tag>?, data: ArrayList<GameBean?>?, refresh: Boolean, hasMore: Boolean) {
                shownTags = tags; shownGames = data
            }
            override fun showEmpty() {}
            override fun showGame(game: GameBean?) {}
            override fun onInit() {}
            override fun isFinishing() = false
            override fun onDetach() {}
        }
        val presenter = com.vivo.minigamecenter.page.classify.ClassifyPresenter(activity, view)
        // The request runs on a coroutine, and waitFor polls until the view has been given its
        // tags.
        GlobalScope.launch { presenter.getClassifyTypes(false) }
        waitFor { shownTags != null }
        // Exactly these five tag names are expected, in this order.
        assertEquals(listOf("全部游戏", "休闲益智", "动作冒险", "棋牌桌游", "经营策略"), shownTags!!.map { it.tagName })
        assertTrue(shownGames!!.isNotEmpty())
    }

    @Test
    fun aTagPageArrivesAsGridRowsOfTheSpanCount() {
        val view = Pages()
        val presenter = ClassifyPresenter(activity, view)
        presenter.tagId = "1"
        presenter.categoryName = "休闲益智"
        presenter.requestClassify(false, 1, false, null, null)
        // The wait ends on either rows or hideLoading, so a load that ends without rows stops the
        // polling. pages!! then fails the test.
        waitFor { view.pages != null || view.hidden }
        val span = SpanCountUtils.getWideGridSpanCount(activity)
        val rows = view.pages!!
        assertTrue(rows.isNotEmpty())
        assertTrue(rows.all { it.getGameCount() <= span })
        // Row positions run 0, 1, 2 and so on, with no gaps.
        assertEquals((0 until rows.size).toList(), rows.map { it.position })
    }

    private fun beans(n: Int) = ArrayList<GameBean?>((1..n).map { GameBean().apply { pkgName = "g$it" } })

    @Test
    fun anUnfinishedRowWaitsForTheNextPageUnlessItIsTheLast() {
        val presenter = ClassifyPresenter(activity, Pages())
        presenter.categoryName = "c"
        val span = SpanCountUtils.getWideGridSpanCount(activity)
        // For example, with a span of 4, this call gets g1 to g5. It yields one full row, g1 to
        // g4, and holds g5 in mLastData.
        val first = presenter.buildPages(beans(span + 1), true, false, null, null)!!
        assertEquals(1, first.size)
        assertEquals(1, presenter.mLastData.size)
        // With a span of 4, this call gets g1 to g4. The held g5 leads a full row g5, g1, g2, g3,
        // then g4 forms a row of one. Their positions go on as 1 and 2.
        val last = presenter.buildPages(beans(span), false, false, null, null)!!
        assertEquals(listOf(span, 1), last.map { it.getGameCount() })
        assertEquals("g${span + 1}", last[0].games[0].pkgName)
        assertEquals(listOf(1, 2), last.map { it.position })
    }

    @Test
    fun oneCategorysUnfinishedRowStaysOutOfAnotherCategorysPage() {
        val span = SpanCountUtils.getWideGridSpanCount(activity)
        // Two presenters are set up with different category names.
        val first = ClassifyPresenter(activity, Pages()).apply { categoryName = "a" }
        val second = ClassifyPresenter(activity, Pages()).apply { categoryName = "b" }
        // This leaves one game of category "a" held back. The "b" page must then hold only b
        // games, in order, with nothing carried over from "a".
        first.buildPages(beans(span + 1), true, false, null, null)
        val page = second.buildPages(ArrayList<GameBean?>((1..span).map { GameBean().apply { pkgName = "b$it" } }), false, false, null, null)!!
        assertEquals((1..span).map { "b$it" }, page.flatMap { row -> row.games.map { it.pkgName } })
    }
}
