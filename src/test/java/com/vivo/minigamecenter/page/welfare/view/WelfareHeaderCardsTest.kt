/*
 * Robolectric tests for the cards WelfareTopHeaderView builds from a loaded WelfareBean: the VIP
 * ticket card, the game welfare card with its tabs, gift packs and activities, and the dialogs
 * these open. headerShowing binds a page into a fresh header, and childOf picks out the one child
 * of a given card type. layOut gives a view a measure 1080 wide so that RecyclerView holders
 * exist. Several tests put their own module beans into the page before binding. The ticket, VIP
 * and gift-pack clicks wait 600 ms first, and results are read back through loadWelfarePage, the
 * dialog shadow or the report's sent events.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import app.welfare2.CopyCodeAdapter
import app.welfare2.VipDetailTicketAdapter
import com.torviria.widget.dialog.d_2
import com.torviria.widget.tabs.VTabLayout
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.trace.TraceEvent
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import com.vivo.minigamecenter.page.welfare.bean.ActivityTicketBean
import com.vivo.minigamecenter.page.welfare.bean.TicketBean
import com.vivo.minigamecenter.page.welfare.bean.VipTicket
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareGameBean
import com.vivo.minigamecenter.page.welfare.view.game.welfare.GameWelfareView
import com.vivo.minigamecenter.page.welfare.view.game.welfare.GiftPackView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.SignedInUser
import testing.findText
import testing.loadWelfarePage
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WelfareHeaderCardsTest {

    @get:Rule
    val user = SignedInUser("header")


    /**
     * Builds the header in a fresh ComponentActivity and sets it as content before binding. It
     * then idles the looper so the cards' posted work has run. The bean is changed in place, so
     * the caller's page keeps signModule null afterwards.
     */
    private fun headerShowing(bean: WelfareBean): WelfareTopHeaderView {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val header = WelfareTopHeaderView(activity)
        activity.setContentView(header)
        // The sign-in card inflates libpag's PAGImageView, which can't be built under Robolectric.
        bean.signModule = null
        header.bindWelfare(true, bean)
        ShadowLooper.idleMainLooper()
        return header
    }

    /**
     * single() throws if the header has none or more than one child of the type, so each card type
     * must appear exactly once.
     */
    private fun <T> childOf(header: WelfareTopHeaderView, type: Class<T>): T =
        (0 until header.childCount).map { header.getChildAt(it) }.filterIsInstance(type).single()

    @Test
    fun vipCardListsTheServersTicketsAndItsButtonClaimsThem() {
        val page = loadWelfarePage()
        val tickets = page.vipTicketModule!!.vipTicketList!!.size
        // This guards the later empty check: a page that started with no tickets would pass it
        // without any claim.
        assertTrue(tickets > 0)
        val vip = childOf(headerShowing(page), VipDetailView::class.java)
        // The ticket row's adapter holds one item per ticket the page returned.
        assertEquals(tickets, vip.findViewById<RecyclerView>(R.id.rv_ticket).adapter!!.itemCount)

        // The app's double-click guard (500 ms, wall clock) keeps one timestamp for all clicks,
        // also the gift-pack click of the test before.
        Thread.sleep(600)
        vip.findViewById<TextView>(R.id.tv_get_ticket).performClick()
        // The claim counts as done once a fresh page load returns an empty ticket list; the assert
        // repeats the condition so the test fails here otherwise.
        waitFor { loadWelfarePage().vipTicketModule!!.vipTicketList!!.isEmpty() }
        assertTrue(loadWelfarePage().vipTicketModule!!.vipTicketList!!.isEmpty())
    }

    /** A card whose tickets go through the account manager first: its dialog, once shown, reports the step (026|041|02|113). */
    @Test
    fun vipConnectDialogReportsWhenShown() {
        val page = loadWelfarePage()
        val vip = childOf(headerShowing(page), VipDetailView::class.java)
        // Rebinds with a copy of the page's module that has connectionStrategy 2 and a connection
        // URL; the counter below matches construc_type "2" against that strategy.
        vip.bindData(page.vipTicketModule!!.copy(connectionStrategy = 2, connectionUrl = "https://vip.example/add"))
        // Counts the traced events with that id and construc_type "2". Comparing the counts before
        // and after the click ignores events sent earlier.
        val shown = { VivoDataReport.getInstance().sentEvents.filterIsInstance<TraceEvent>().count { it.eventId == "026|041|02|113" && it.params["construc_type"] == "2" } }
        val before = shown()
        // The app's double-click guard (500 ms, wall clock) keeps one timestamp for all clicks.
        Thread.sleep(600)
        vip.findViewById<TextView>(R.id.tv_get_ticket).performClick()
        ShadowLooper.idleMainLooper()
        // The latest dialog must be of type d_2 and must be showing.
        assertTrue(ShadowDialog.getLatestDialog() is d_2 && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(before + 1, shown())
    }

    /** A refresh from two tickets to three gives every ticket the narrow width, also the rows shown before. */
    @Test
    fun vipTicketsTakeTheWidthOfTheNewCount() {
        val page = loadWelfarePage()
        // The title comes from integer division by 100: 500 gives "5元券", 800 gives "8元券" and 1000
        // gives "10元券".
        fun ticket(amount: Int) = VipTicket(1, null, null, null, null, null, amount, "${amount / 100}元券", 1, null)
        val vip = childOf(headerShowing(page), VipDetailView::class.java)
        val row = vip.findViewById<RecyclerView>(R.id.rv_ticket)
        // Rebinds with the given list and waits until the adapter's currentList equals it, since
        // the list is not applied at once. It then lays out the card so the item widths are
        // measured.
        fun show(tickets: List<VipTicket>) {
            vip.bindData(page.vipTicketModule!!.copy(vipTicketList = tickets))
            waitFor { (row.adapter as VipDetailTicketAdapter).currentList == tickets }
            layOut(vip)
        }
        show(listOf(ticket(500), ticket(800)))
        // With two tickets, each item is mini_size_109 wide.
        assertEquals(row.resources.getDimensionPixelSize(R.dimen.mini_size_109), row.getChildAt(0).width)
        show(listOf(ticket(500), ticket(800), ticket(1000)))
        val narrow = row.resources.getDimensionPixelSize(R.dimen.mini_size_70)
        // After the three-ticket bind, all three holders must be mini_size_70 wide, including the
        // two shown before the refresh.
        assertEquals(listOf(narrow, narrow, narrow), (0 until 3).map { row.findViewHolderForAdapterPosition(it)!!.itemView.width })
    }

    @Test
    fun gameWelfareTabAsksTheServerForThatGamesGiftPacks() {
        // The page's game welfare card: the games with gift packs, the first game's packs shown.
        val page = loadWelfarePage()
        // This order ties the tabs to games: tab 0 is the first package and tab 1 the second.
        assertEquals(listOf("com.example.game01", "com.example.game10"), page.welfareGameModule!!.welfareGameList!!.map { it.pkgName })
        val card = childOf(headerShowing(page), GameWelfareView::class.java)
        val detail = card.welfareDetailView!!
        val tabs = detail.findViewById<VTabLayout>(R.id.tab_layout)
        assertEquals(2, tabs.tabCount)

        // Reads the title of the first grid child. With no child, the safe calls give null and
        // toString turns it into "null", so a poll simply keeps waiting.
        fun shownPack() = (detail.gridLayout!!.getChildAt(0) as GiftPackView?)?.findViewById<TextView>(R.id.tv_title)?.text.toString()
        assertEquals("方块消消乐新手礼包", shownPack())

        tabs.Q0(1)!!.i.performClick()
        // The detail does not change at once after the tab click, so the test polls until the
        // second game's pack title replaces the first game's.
        waitFor { shownPack() == "勇者冒险见面礼" }
        val gift = detail.gridLayout!!.getChildAt(0) as GiftPackView
        assertEquals("勇者冒险见面礼", gift.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(1, tabs.selectedTabPosition)

        // Not received yet, with stock: the pack's dialog lists the code as still to come.
        val row = gift.findViewById<RecyclerView>(R.id.recycler)
        // The pack's own list needs a layout pass before its first view holder can be found.
        layOut(row)
        // The app's double-click guard (500 ms, wall clock) keeps one timestamp for all clicks, also a test's before.
        Thread.sleep(600)
        row.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val content = ShadowDialog.getLatestDialog().findViewById<View>(R.id.codes) as RecyclerView
        // A pack not yet received but still in stock lists only the delay-tip string in place of a
        // code.
        assertEquals(listOf(gift.context.getString(R.string.mini_welfare_gift_pack_code_delay_tip)),
            (content.adapter as CopyCodeAdapter).currentList)
    }

    @Test
    fun anActivitysTitleOpensItsDetailDialog() {
        val page = loadWelfarePage()
        val activity = ActivityDetailBean("<p>每日登录</p>", "2026-12-31", 31, "登录送券", "2026-12-01", 1, 1, 0,
            false, emptyList(), null, null, null)
        val game = GameBean().apply { pkgName = "com.example.game01"; gameName = "方块消消乐" }
        // The game module is replaced with one holding just this activity and one game, so the
        // grid gets exactly one child.
        page.welfareGameModule = WelfareGameBean(null, 4, 0, listOf(activity), null, null, listOf(game))
        val grid = childOf(headerShowing(page), GameWelfareView::class.java).welfareDetailView!!.gridLayout!!
        assertEquals(1, grid.childCount)

        // The click goes to the title view of the grid child; idling lets the dialog show.
        grid.getChildAt(0).findViewById<TextView>(R.id.tv_title).performClick()
        ShadowLooper.idleMainLooper()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_welfare_detail)
        // The dialog's list is laid out by hand so that position 0 has a holder.
        layOut(list)
        // One activity: its title is its name, unnumbered.
        assertEquals("登录送券", list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tv_title).text.toString())
    }

    /** A stage without a ticket is left out of its activity's row; each ticket shown keeps its own stage's received state. */
    @Test
    fun anActivitysTicketsShowTheirOwnStagesReceivedState() {
        val page = loadWelfarePage()
        // stage builds an ActivityTicketBean from a stage number, a status and its tickets; the 1
        // and 0 in between are passed as they are.
        fun stage(stage: Int, status: Int, vararg tickets: TicketBean) = ActivityTicketBean(stage, status, 1, 0, tickets.toList())
        fun ticket(id: Int) = TicketBean(null, null, 500, id, "5元券", 1, null, null, null)
        val activity = ActivityDetailBean("<p>累计登录</p>", "2026-12-31", 32, "累计登录送券", "2026-12-01", 2, 1, 1, false,
            listOf(stage(1, 1), stage(2, 0, ticket(1)), stage(3, 1, ticket(2))), null, null, null)
        page.welfareGameModule = WelfareGameBean(null, 4, 0, listOf(activity), null, null,
            listOf(GameBean().apply { pkgName = "com.example.game01"; gameName = "方块消消乐" }))
        val grid = childOf(headerShowing(page), GameWelfareView::class.java).welfareDetailView!!.gridLayout!!
        val row = grid.getChildAt(0).findViewById<RecyclerView>(R.id.recycler)
        layOut(row)
        // received is true only when the holder's view_received is VISIBLE.
        fun received(position: Int) = row.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<View>(R.id.view_received).visibility == View.VISIBLE
        assertEquals(listOf(false, true), listOf(received(0), received(1)))
    }

    /** With no game platform (its version under the config's ticket version), "fast open" offers the engine upgrade. */
    @Test
    fun fastOpenOnAnOldEngineOffersTheEngineUpgrade() {
        val page = loadWelfarePage()
        val activity = ActivityDetailBean("<p>每日登录</p>", "2026-12-31", 31, "登录送券", "2026-12-01", 1, 1, 0,
            false, emptyList(), null, null, null)
        page.welfareGameModule = WelfareGameBean(null, 4, 0, listOf(activity), null, null,
            listOf(GameBean().apply { pkgName = "com.example.game01"; gameName = "方块消消乐" }))
        val grid = childOf(headerShowing(page), GameWelfareView::class.java).welfareDetailView!!.gridLayout!!
        // Opens the activity's detail dialog in the same way as the title test above.
        grid.getChildAt(0).findViewById<TextView>(R.id.tv_title).performClick()
        ShadowLooper.idleMainLooper()

        (ShadowDialog.getLatestDialog() as d_2).f(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // After the positive button's click the latest dialog is a new one, identified by finding
        // the upgrade title text anywhere in its window's view tree.
        val upgrade = ShadowDialog.getLatestDialog()
        assertTrue(upgrade.isShowing)
        assertNotNull(findText(upgrade.window!!.decorView, grid.context.getString(R.string.mini_game_welfare_engine_upgrade_title)))
    }

    /**
     * Measures at exactly 1080 wide and at most 1920 high, then lays the view out at its measured
     * size so child holders are created.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
