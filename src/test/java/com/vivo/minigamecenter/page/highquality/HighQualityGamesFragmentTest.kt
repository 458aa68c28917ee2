package com.vivo.minigamecenter.page.highquality

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.highquality.HighQualityAdapter
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQBigCardViewData
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.waitFor

/** The high-quality tab lists the content server's feed, the big card first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class HighQualityGamesFragmentTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun tabListsTheServersFeed() {
        ContentServer.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HighQualityGamesFragment()).commitNow()
        val adapter = { activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as HighQualityAdapter? }
        waitFor { adapter()?.getItems()?.isNotEmpty() == true }
        val items = adapter()!!.getItems()!!
        assertTrue(items.size > 1)
        assertTrue(items[0] is HQBigCardViewData)
    }
}
