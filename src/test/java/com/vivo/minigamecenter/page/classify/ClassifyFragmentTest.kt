package com.vivo.minigamecenter.page.classify

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import classify.SubClassifyFragment
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.widget.VerticalTabLayout
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.viewpager2.widget.ViewPager2
import app.classify.ClassifyTagPagerAdapter
import app.util5.EventBusUtils
import navigation.SwitchClassifyEvent
import org.robolectric.shadows.ShadowLooper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.waitFor
import android.view.View
import app.gamestart.GameStartHelper
import app.grid.SuperRecyclerAdapter
import config.BuildConfigProvider
import config.BuildConfigService
import gamelist.GameListItem
import org.robolectric.Shadows.shadowOf
import testing.findViews
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.widgets.state.LoadingView2

/** The category page of the discover tab shows the server's tags and the games of the first one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ClassifyFragmentTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
        // The build kind and the start type are process-wide; put them back.
        BuildConfigProvider.service = null
        GameStartHelper::class.java.getDeclaredField("startType").apply { isAccessible = true }.set(null, null)
    }

    /** A tapped game of the first tag's page starts that game. */
    @Test
    fun tagsAndTheFirstTagsGamesComeFromTheContentServerAndATappedGameStarts() {
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val (activity, fragment) = hostClassifyPage()
        val tabs = activity.findViewById<VerticalTabLayout>(R.id.classify_tab_layout)
        waitFor { tabs.tabCount > 1 }
        assertTrue(tabs.tabCount > 1)
        var page: SubClassifyFragment? = null
        waitFor {
            page = fragment.childFragmentManager.findFragmentByTag("f0") as? SubClassifyFragment
            ((page?.getRecyclerView() as? RecyclerView)?.adapter?.itemCount ?: 0) > 0
        }
        assertTrue(((page?.getRecyclerView() as? RecyclerView)?.adapter?.itemCount ?: 0) > 0)

        val list = page!!.getRecyclerView() as RecyclerView
        val cell = findViews(list) { it.tag is Int && it.hasOnClickListeners() }.first()
        var row: View = cell
        while (row.parent !== list) row = row.parent as View
        val item = (list.adapter as SuperRecyclerAdapter<*, *>).getItems()!![list.getChildAdapterPosition(row)] as GameListItem
        cell.performClick()
        val game = item.getGame(cell.tag as Int)!!.pkgName
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("vminigame://app/$game?"))
    }

    @Test
    fun switchClassifyEventShowsThatTagsPage() {
        val (activity, fragment) = hostClassifyPage()
        val tabs = activity.findViewById<VerticalTabLayout>(R.id.classify_tab_layout)
        waitFor { tabs.tabCount > 2 }
        val pager = activity.findViewById<ViewPager2>(R.id.classify_view_pager)
        val tag = (pager.adapter as ClassifyTagPagerAdapter).tagList!![2]
        EventBusUtils.postEvent(SwitchClassifyEvent(tag.tagId))
        ShadowLooper.idleMainLooper()
        assertEquals(2, pager.currentItem)
    }

    /** The random-play button starts the game that the server picks for the shown tag (of all games, the most played). */
    @Test
    fun randomPlayStartsTheServersPickForTheShownTag() {
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val activity = hostClassifyPage().first
        val tabs = activity.findViewById<VerticalTabLayout>(R.id.classify_tab_layout)
        waitFor { tabs.tabCount > 1 }
        activity.findViewById<View>(R.id.classify_random_play).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("vminigame://app/com.example.game01?"))
    }

    /** The all-games page (tag "0") sends no sort request: a tapped sort tab ends its loading, and no spinner stays. */
    @Test
    fun aSortTabOfTheAllGamesPageLeavesNoSpinner() {
        val fragment = hostClassifyPage().second
        var page: SubClassifyFragment? = null
        waitFor {
            page = fragment.childFragmentManager.findFragmentByTag("f0") as? SubClassifyFragment
            ((page?.getRecyclerView() as? RecyclerView)?.adapter?.itemCount ?: 0) > 0
        }
        page!!.requireView().findViewById<View>(R.id.horizontal_tab_most_popular).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse("the loading spinner still shows", findViews(page!!.requireView()) { it is LoadingView2 }.first().isShown)
    }

    /**
     * The category page in a bare activity, on the content server, with no cached tags: cached tags would show first and
     * give way to the server's in a new adapter, back on the first tag.
     */
    private fun hostClassifyPage(): Pair<AppCompatActivity, ClassifyFragment> {
        ContentServer.start()
        LocalJsonCache.remove("page_home_classify")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ClassifyFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }
}
