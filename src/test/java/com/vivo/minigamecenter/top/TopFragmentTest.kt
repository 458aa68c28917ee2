package com.vivo.minigamecenter.top

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.util5.TouristModeManager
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
