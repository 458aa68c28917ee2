package com.vivo.minigamecenter.top

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager.widget.ViewPager
import app.gamestart.GameStartHelper
import app.util5.TouristModeManager
import com.vivo.minigamecenter.top.childpage.newgame.NewGameFragment
import com.vivo.minigamecenter.top.widget.BannerCardView
import config.BuildConfigProvider
import config.BuildConfigService
import org.robolectric.Shadows.shadowOf
import com.vivo.minigamecenter.top.viewmodel.TopNavViewModel
import com.vivo.minigamecenter.top.widget.TopTabLayout
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.waitFor
import testing.findText
import org.junit.Rule
import testing.DeviceDisplay

/** The Home tab in its host: the content server's sub-tabs and the recommend page's games; a sub-tab request. */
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

    private fun <T : View> find(view: View?, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun clickText(view: View?, text: String) {
        var v: View = findText(view, text)!!
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun showHomeTab(): AppCompatActivity {
        ContentServer.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, TopFragment()).commitNow()
        val tabs = activity.findViewById<TopTabLayout>(R.id.tab_layout)
        waitFor { tabs.tabCount == 2 }
        return activity
    }

    @Test
    fun homeTabShowsTheServersSubTabsAndRecommendedGames() {
        val activity = showHomeTab()
        val tabs = activity.findViewById<TopTabLayout>(R.id.tab_layout)
        assertEquals(listOf("recommendGame", "newGame"), (0 until tabs.tabCount).map { tabs.Q0(it)!!.k().toString() })
        // The first sub-tab's feed lists the first module's games, most played first.
        val shown = { texts(activity.findViewById<RecyclerView>(R.id.recommend_rv)) }
        waitFor { "方块消消乐" in shown() }
        assertTrue(shown().containsAll(listOf("方块消消乐", "泡泡龙")))
    }

    /** The new-games sub-tab lists the server's new games, grouped by type; a tapped game starts. */
    @Test
    fun newGameSubTabListsTheServersNewGamesByTypeAndATappedOneStarts() {
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val activity = showHomeTab()
        activity.findViewById<TopTabLayout>(R.id.tab_layout).Q0(1)!!.i.performClick()
        val list = { activity.supportFragmentManager.fragments[0].childFragmentManager.fragments.filterIsInstance<NewGameFragment>().firstOrNull()?.view }
        waitFor { "美食餐厅" in texts(list()) }
        // The first group: its type and its game.
        assertTrue(texts(list()).containsAll(listOf("经营策略", "美食餐厅")))

        clickText(list(), "美食餐厅")
        val started = shadowOf(activity.application).nextStartedActivity.data!!
        assertTrue(started.toString().startsWith("vminigame://app/com.example.game12?"))
    }

    /** The feed's banner card: a tapped game banner (relateType 1) starts its game. */
    @Test
    fun aTappedGameBannerStartsItsGame() {
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val activity = showHomeTab()
        val pager = { find(find(activity.findViewById(R.id.recommend_rv), BannerCardView::class.java), ViewPager::class.java) }
        waitFor { (pager()?.childCount ?: 0) > 0 }
        pager()!!.getChildAt(0).performClick()
        val started = shadowOf(activity.application).nextStartedActivity.data!!
        assertTrue(listOf("com.example.game09", "com.example.game01").any { started.toString().startsWith("vminigame://app/$it?") })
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
}
