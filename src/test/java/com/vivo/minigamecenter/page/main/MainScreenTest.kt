package com.vivo.minigamecenter.page.main

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.pm.PackageInfo
import com.vivo.minigamecenter.appwidget.DownloadConfig
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider
import com.vivo.minigamecenter.top.view.TopPinRlpAppWidgetView
import android.content.Intent
import android.content.pm.ActivityInfo
import com.vivo.minigamecenter.core.router.RouterActivity
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.grid.SuperRecyclerAdapter
import app.storage.PrefsAccessor
import app.util5.TouristModeManager
import com.vivo.apf.sdk.ApfSdk
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.top.card.recentloveplay.RLPCardViewData
import com.vivo.minigamecenter.top.childpage.recommend.RecommendListFragment
import com.vivo.minigamecenter.top.TopFragment
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.Rule
import testing.openMainScreen
import testing.DeviceDisplay
import testing.waitFor
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.test.platform.app.InstrumentationRegistry
import app.board.adapter.BoardAdapter
import app.gamestart.GameStartHelper
import com.torviria.widget.tabs.VTabLayoutWithIcon
import com.vivo.minigamecenter.page.leaderboard.rank.RankFragment
import config.BuildConfigProvider
import config.BuildConfigService
import model.GameItemModel
import java.time.Duration
import app.top.module.ModuleItem
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.page.classify.ClassifyFragment
import testing.findText
import testing.findViews
import android.view.Gravity
import app.badge.util.BadgeUtils
import app.util5.AppPreferences
import com.vivo.minigamecenter.common.bean.RedPointMessage
import com.vivo.minigamecenter.common.bean.TalneLixMessageBean

/** The main screen (/main): its five tabs, the policy ask of tourist mode, a link's selected tab; the home tab's guide bubble going with the tab. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val display = DeviceDisplay()

    @After
    fun restore() {
        PrefsAccessor.getFlag("tourist_mode", false)
        TouristModeManager.loadState()
        // The build kind and the start type are process-wide; put them back.
        BuildConfigProvider.service = null
        GameStartHelper::class.java.getDeclaredField("startType").apply { isAccessible = true }.set(null, null)
    }

    /** The home tab's recommend page, its feed and the feed's items, once the feed holds the server's first page. */
    private fun recommendFeed(home: TopFragment): Triple<RecommendListFragment, RecyclerView, () -> List<*>?> {
        // the home tab's pages come with the server's tab list
        waitFor { home.childFragmentManager.fragments.any { it is RecommendListFragment && it.view != null } }
        val recommend = home.childFragmentManager.fragments.filterIsInstance<RecommendListFragment>().first()
        // the feed's first page comes from the server and replaces the list, a card put in before it included
        val feed = recommend.view!!.findViewById<RecyclerView>(R.id.recommend_rv)
        val items = { (feed.adapter as SuperRecyclerAdapter<*, *>).getItems() }
        waitFor { !items().isNullOrEmpty() }
        return Triple(recommend, feed, items)
    }

    @Test
    fun mainRouteOpensOnHomeAndEachTabShowsItsPage() {
        val main = openMainScreen()
        val pager = main.findViewById<ViewPager2>(R.id.pager_main)
        assertEquals(5, pager.adapter!!.itemCount)
        // with no theme icons from the server, each tab shows its animation; the selected home tab's at its end
        val homeIcon = main.findViewById<android.widget.ImageView>(R.id.iv_top_icon)
        waitFor { (homeIcon.drawable as? com.airbnb.lottie.LottieDrawable)?.composition != null }
        assertEquals(1f, (homeIcon.drawable as com.airbnb.lottie.LottieDrawable).progress, 0f)
        assertNotNull(main.getTopFragment())

        val tabs = listOf(
            R.id.lly_tab_second to { main.getClassifyFragment() },
            R.id.lly_tab_third to { main.getHighQualityFragment() },
            R.id.lly_tab_welfare to { main.getWelfareFragment() },
            R.id.lly_tab_mine to { main.getMineFragment() },
            R.id.lly_tab_top to { main.getTopFragment() },
        )
        for ((tab, page) in tabs) {
            main.findViewById<View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertNotNull(page())
            assertTrue(page()!!.isResumed)
        }
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun homeGuideBubbleGoesWhenAnotherTabIsChosen() {
        val main = openMainScreen()
        TouristModeManager.enterTouristMode()
        val home = main.getTopFragment()!!
        val (recommend, feed, items) = recommendFeed(home)
        // the bubble shows only at an anchor off the window's edges; on a device the card sits inside the page margin
        feed.setPadding(24, 0, 24, 0)
        // As the presenter shows the recent-play card, whose first game the bubble points at, and as each page
        // load ends in the guide's call. The tab asks for its page again while the first request is out (and
        // shows a page saved by an earlier start first), so a page can land later and replace the list, the
        // card with it: the card goes in again and the guide is called again until the bubble shows.
        val card = RLPCardViewData(mutableListOf(GameBean().apply { pkgName = "com.example.played" }), 0L, null)
        waitFor {
            if (items()!!.none { it is RLPCardViewData }) recommend.showRecentPlay(card)
            shadowOf(Looper.getMainLooper()).idle()
            home.showGuide(0)
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true
        }
        val bubble = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(bubble.isShowing)

        // animations off, so the bubble closes without its fade
        android.provider.Settings.Global.putString(main.contentResolver, "animator_duration_scale", "0")
        main.findViewById<View>(R.id.lly_tab_second).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(bubble.isShowing)
    }

    /** On a launcher that pins widgets itself, the home feed's recent-play card offers the recently-played widget; its pin places it. */
    @Test
    fun homeRecentPlayCardPinsTheRecentlyPlayedWidget() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.evmerel.launcher2"; longVersionCode = 150000000 })
        val widgets = AppWidgetManager.getInstance(app)
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        val main = openMainScreen()
        val (recommend, feed, items) = recommendFeed(main.getTopFragment()!!)
        // As the presenter shows the recent-play card; a later page of the feed may replace it (see above), so it goes in again.
        // The game was played over a minute, so the card offers the widget on each bind, not only on the first.
        val card = RLPCardViewData(mutableListOf(GameBean().apply { pkgName = "com.example.played"; totalTime = 120 }), 0L, null)
        waitFor {
            if (items()!!.none { it is RLPCardViewData }) recommend.showRecentPlay(card)
            feed.findViewById<View>(R.id.pin_rlp_appwidget)?.visibility == View.VISIBLE
        }
        feed.findViewById<TopPinRlpAppWidgetView>(R.id.pin_rlp_appwidget).findViewById<View>(DownloadConfig.pin).performClick()
        waitFor { widgets.getAppWidgetIds(ComponentName(app, RlpWidgetProvider::class.java)).size == 1 }
        shadowOf(widgets).setRequestPinAppWidgetSupported(false)
    }

    @Test
    fun inTouristModeTheMineTabAsksForThePolicyAndARefusalGoesBackHome() {
        ContentServer.start()
        ApfSdk.getInstance().application = RuntimeEnvironment.getApplication()
        GameDownloader.init(RuntimeEnvironment.getApplication())
        PrefsAccessor.getFlag("tourist_mode", true)
        TouristModeManager.loadState()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = main.findViewById<ViewPager2>(R.id.pager_main)

        val before = ShadowDialog.getLatestDialog()
        main.findViewById<View>(R.id.lly_tab_mine).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, pager.currentItem)
        assertNotSame(before, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        main.onPolicyRejected()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun aLinkOpensTheTabItNamesAndBackFromThereGoesHome() {
        ContentServer.start()
        ApfSdk.getInstance().application = RuntimeEnvironment.getApplication()
        GameDownloader.init(RuntimeEnvironment.getApplication())
        val link = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .setData(Uri.parse("test://main?selectTab=welfare"))
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = main.findViewById<ViewPager2>(R.id.pager_main)
        assertEquals(3, pager.currentItem)
        assertTrue(main.getWelfareFragment()!!.isResumed)

        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
        assertFalse(main.isFinishing)
    }

    /** A rank link (selectTab=rank) to the open main screen shows the board it names, scrolled to its rank; a tapped row there starts its game. */
    @Test
    fun aRankLinkShowsItsBoardAtItsRankAndATappedRowStartsTheGame() {
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val main = openMainScreen()
        main.findViewById<View>(R.id.lly_tab_second).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val discover = main.getClassifyFragment()!!
        val tabs = discover.requireView().findViewById<VTabLayoutWithIcon>(R.id.find_game_tab).getVTabLayout()
        // The top board loads when first shown; then the user goes back to the categories and the home tab.
        tabs.Q0(2)!!.i.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val board = discover.childFragmentManager.findFragmentByTag("f2") as RankFragment
        val rows = board.recyclerView!!
        waitFor { (rows.adapter?.itemCount ?: 0) >= 10 }
        tabs.Q0(0)!!.i.performClick()
        main.findViewById<View>(R.id.lly_tab_top).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The link comes through the router, as from a browser; the main screen is single-task, so the system hands it
        // to the open screen (onNewIntent) rather than starting another.
        shadowOf(main.application).clearNextStartedActivities()
        Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("vmini://minigame.example/main?selectTab=rank&rankType=top&rankPosition=10"))).setup()
        val link = shadowOf(main.application).nextStartedActivity
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.packageManager.getActivityInfo(link.component!!, 0).launchMode)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, link)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, main.findViewById<ViewPager2>(R.id.pager_main).currentItem)
        assertEquals(2, discover.requireView().findViewById<ViewPager2>(R.id.find_game_container_view_pager).currentItem)
        val shown = (rows.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertTrue(shown > 0)

        val game = ((rows.adapter as BoardAdapter).getItems()!![shown] as GameItemModel).gameBean!!.pkgName
        rows.findViewHolderForAdapterPosition(shown)!!.itemView.performClick()
        assertTrue(shadowOf(main.application).nextStartedActivity.dataString!!.startsWith("vminigame://app/$game?"))
    }

    /** A link's jumpToTarget opens its page over the open main screen; a later link to the screen without one opens none. */
    @Test
    fun aLinksJumpTargetOpensOnceAndALaterLinkWithoutOneOpensNothing() {
        val main = openMainScreen()
        val app = main.application
        shadowOf(app).clearNextStartedActivities()
        val target = "vmini://minigame.example/webview?url=x"
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, Intent(app, MainActivity::class.java)
            .setData(Uri.parse("vmini://minigame.example/main?jumpToTarget=" + Uri.encode(target))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("x", shadowOf(app).nextStartedActivity.data!!.getQueryParameter("url"))

        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, Intent(app, MainActivity::class.java)
            .setData(Uri.parse("vmini://minigame.example/main")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    /** The home feed's category card opens the discover tab on its category; its rank card's "more" opens the board that the card shows. */
    @Test
    fun homeCategoryAndRankCardsOpenTheirDiscoverPages() {
        val main = openMainScreen()
        val (_, feed, items) = recommendFeed(main.getTopFragment()!!)
        val pager = main.findViewById<ViewPager2>(R.id.pager_main)
        // A moment on Home: the main screen then makes its other tabs (its preload), and the category page gets its tags.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val categories = { main.getClassifyFragment()?.childFragmentManager?.findFragmentByTag("f0") as ClassifyFragment? }
        waitFor { categories()?.getSelectedLabel() != null }
        // The category card comes with the feed's second page: the user scrolls down (which loads it) and to the card.
        val cardShown = { template: Int ->
            val at = items()!!.indexOfFirst { it is ModuleItem && it.module.template == template }
            feed.scrollToPosition(if (at >= 0) at else items()!!.size - 1)
            at >= 0
        }
        waitFor { cardShown(18) && findViews(feed) { it.id == R.id.view_right_big }.any() }
        findViews(feed) { it.id == R.id.view_right_big }.first().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        val discover = main.getClassifyFragment()!!
        val discoverPages = discover.requireView().findViewById<ViewPager2>(R.id.find_game_container_view_pager)
        assertEquals(0, discoverPages.currentItem)
        assertEquals("动作冒险", categories()!!.getSelectedLabel()!!.first)

        // Home again: the rank card's 畅玩榜 (the "best" ranking, the board of the discover tab's third page) and its "more".
        main.findViewById<View>(R.id.lly_tab_top).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { cardShown(17) && findText(feed, "畅玩榜") != null }
        var best: View = findText(feed, "畅玩榜")!!
        while (!best.hasOnClickListeners()) best = best.parent as View
        best.performClick()
        val header = findViews(feed) { it is CardHeaderView && findText(it, "排行榜") != null }.first()
        header.findViewById<View>(R.id.ll_more).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        assertEquals(2, discoverPages.currentItem)
    }

    /** A pay-no-worry red point shows on the Mine tab after the user has been on that tab and gone to another one. */
    @Test
    fun theMineTabsRedPointShowsAgainOnceTheUserHasLeftTheTab() {
        val saved = System.getProperty(ContentServer.SETTING)
        // no server answers, so no red point but the one given below reaches the screen
        System.setProperty(ContentServer.SETTING, "http://127.0.0.1:1/")
        try {
            val app = RuntimeEnvironment.getApplication()
            ApfSdk.getInstance().application = app
            GameDownloader.init(app)
            AppPreferences.setAgreePrivatePolicy()
            TouristModeManager.loadState()
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
                .putExtra("disableInsertScreen", true)).setup().get()
            main.findViewById<View>(R.id.lly_tab_mine).performClick()
            main.findViewById<View>(R.id.lly_tab_top).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // the server's red point answer, as the presenter hands it to the screen
            main.showRedPoint(RedPointMessage(TalneLixMessageBean(null, "免"), null, null))
            shadowOf(Looper.getMainLooper()).idle()
            assertNotNull(BadgeUtils.getBadgeDrawable(Gravity.TOP or Gravity.END, main.findViewById(R.id.mine_badge_container)))
        } finally {
            if (saved == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, saved)
        }
    }
}
