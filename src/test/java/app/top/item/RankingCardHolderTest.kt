/*
 * Binds the Home rank card holder in a real AppCompatActivity and checks its podium list and its
 * ranking tabs. holderOnScreen puts the holder's view on screen before bindData runs. Each test
 * binds a ModuleItem whose TopModuleBean config holds the rankings. It then idles the main looper
 * so that work posted by the bind has run before any view is read. Click reports are read back
 * from the events VivoDataReport has sent.
 */
package app.top.item

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.top.module.ModuleItem
import app.top.module.ReportInfo
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.trace.TraceEvent
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.bean.ModuleConfigBean
import com.vivo.minigamecenter.top.bean.Ranking
import com.vivo.minigamecenter.top.bean.TopModuleBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.junit.Rule
import testing.DeviceDisplay

/** The Home rank card: the podium shows second, first, third, and a click reports the game's place in the ranking. */
@RunWith(RobolectricTestRunner::class)
class RankingCardHolderTest {
    @get:Rule
    val display = DeviceDisplay()

    /**
     * Five games, pkg0 to pkg4, named game0 to game4, listed in ranking order, so index i is the
     * game's place.
     */
    private val games = (0..4).map { i -> GameBean().apply { pkgName = "pkg$i"; gameName = "game$i" } }

    /** The rank card's holder in an activity, as the Home list shows it. */
    private fun holderOnScreen(): RankingCardHolder {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        // The holder is built outside any RecyclerView, so its itemView is added to the parent
        // here to put it on screen.
        val holder = RankingCardHolder(parent, R.layout.mini_top_item_rank)
        parent.addView(holder.itemView)
        return holder
    }

    @Test
    fun aPodiumClickReportsTheGamesPlaceNotItsSlot() {
        val holder = holderOnScreen()
        val module = TopModuleBean(moduleId = 7, title = "rank", moduleConfig = ModuleConfigBean(rankings = listOf(Ranking("hot", games, "hot"))))
        holder.bindData(ModuleItem(module, ReportInfo(null, null, null)), 0)
        ShadowLooper.idleMainLooper()

        val list = holder.itemView.findViewById<RecyclerView>(ResourceIds.rv_rank)
        val cells = (0 until list.childCount).map { list.getChildAt(it) }
        val name = { cell: View -> cell.findViewById<TextView>(ResourceIds.tv_game_name).text.toString() }
        // The games are ranked game0, game1, game2, yet the first three cells read game1, game0,
        // game2, so the leader sits in the middle slot.
        assertEquals(listOf("game1", "game0", "game2"), cells.take(3).map(name))

        // game0 sits in slot 1, but the reported position is "0". The report therefore carries the
        // ranking index, not the cell's adapter position.
        cells.first { name(it) == "game0" }.performClick()
        // last is used because the sent-event list can already hold earlier events with the same
        // id.
        val click = VivoDataReport.getInstance().sentEvents.filterIsInstance<TraceEvent>().last { it.eventId == "001|002|01|113" }
        assertEquals("pkg0", click.params["package"])
        assertEquals("0", click.params["position"])
    }

    /** A new bind shows the first ranking again, and its tab, not the one tapped before, is the highlighted one. */
    @Test
    fun aNewBindHighlightsTheFirstTabAgain() {
        val holder = holderOnScreen()
        // The second ranking holds the same games in reverse order, so the two tabs show different
        // content.
        val rankings = listOf(Ranking("hot", games, "hot"), Ranking("new", games.reversed(), "new"))
        val item = ModuleItem(TopModuleBean(moduleId = 7, title = "rank", moduleConfig = ModuleConfigBean(rankings = rankings)), ReportInfo(null, null, null))
        holder.bindData(item, 0)
        ShadowLooper.idleMainLooper()
        val first = holder.itemView.findViewById<View>(ResourceIds.view_bg_first)
        val second = holder.itemView.findViewById<View>(ResourceIds.view_bg_second)
        // Tapping the second tab selects it, so the first tab is not the selected one before the
        // rebind.
        second.performClick()
        assertTrue(second.isSelected)

        // Binding the same item again has to move the selection back to the first tab. The views
        // looked up before the rebind are the ones checked after it.
        holder.bindData(item, 0)
        ShadowLooper.idleMainLooper()
        assertTrue(first.isSelected)
        assertFalse(second.isSelected)
    }
}
