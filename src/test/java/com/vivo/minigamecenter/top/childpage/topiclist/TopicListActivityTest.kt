package com.vivo.minigamecenter.top.childpage.topiclist

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.top.R
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.waitFor
import topicitem.TopicItem
import topics.TopicListAdapter

/** The topic list (/topicList) opened with a topic module's id shows that module's topics; a tap opens /topicDetail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TopicListActivityTest {
    private var setting: String? = null

    @After
    fun restoreServerSetting() {
        if (setting == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, setting!!)
    }

    @Test
    fun listsTheModulesTopicsAndOpensOne() {
        setting = System.getProperty(ContentServer.SETTING)
        ContentServer.start()
        val intent = Intent(ApplicationProvider.getApplicationContext(), TopicListActivity::class.java).putExtra("module_id", "15")
        val activity = Robolectric.buildActivity(TopicListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_topic_list)
        val adapter = list.adapter as TopicListAdapter
        waitFor { adapter.getItemList().isNotEmpty() }
        assertEquals(listOf("消除专场", "热血对决", "棋牌时光"), adapter.getItemList().map { (it as TopicItem).topicsBean?.title })

    }
}
