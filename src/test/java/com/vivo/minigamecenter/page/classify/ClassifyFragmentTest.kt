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
import org.junit.Assert.assertTrue
import androidx.viewpager2.widget.ViewPager2
import app.classify.ClassifyPagerAdapter2
import app.util5.EventBusUtils
import navigation.SwitchClassifyEvent
import org.robolectric.shadows.ShadowLooper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.waitFor

/** The category page of the discover tab shows the server's tags and the games of the first one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ClassifyFragmentTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun tagsAndTheFirstTagsGamesComeFromTheContentServer() {
        ContentServer.start()
        classify.ClassifyPresenter.mLastData.clear()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ClassifyFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val tabs = activity.findViewById<VerticalTabLayout>(R.id.classify_tab_layout)
        waitFor { tabs.tabCount > 1 }
        assertTrue(tabs.tabCount > 1)
        var page: SubClassifyFragment? = null
        waitFor {
            page = fragment.childFragmentManager.findFragmentByTag("f0") as? SubClassifyFragment
            ((page?.getRecyclerView() as? RecyclerView)?.adapter?.itemCount ?: 0) > 0
        }
        assertTrue(((page?.getRecyclerView() as? RecyclerView)?.adapter?.itemCount ?: 0) > 0)
    }

    @Test
    fun switchClassifyEventShowsThatTagsPage() {
        ContentServer.start()
        classify.ClassifyPresenter.mLastData.clear()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ClassifyFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val tabs = activity.findViewById<VerticalTabLayout>(R.id.classify_tab_layout)
        waitFor { tabs.tabCount > 2 }
        val pager = activity.findViewById<ViewPager2>(R.id.classify_view_pager)
        val tag = (pager.adapter as ClassifyPagerAdapter2).tagList!![2]
        EventBusUtils.postEvent(SwitchClassifyEvent(tag.tagId))
        ShadowLooper.idleMainLooper()
        assertEquals(2, pager.currentItem)
    }
}
