/*
 * Opens the topic detail route with a module id and a topic id and reads its RecyclerView adapter.
 * A listed topic fills the adapter with that topic's games, while an unlisted one switches the
 * adapter to a status view that offers the module's topics. Both tests start the content server
 * and wait with waitFor instead of a fixed loop.
 */
package com.vivo.minigamecenter.top.childpage.topic

import androidx.recyclerview.widget.RecyclerView
import app.grid.SuperRecyclerAdapter
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.top.R
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.openRoute
import testing.waitFor
import topicitem.DefaultTopicItem

/** A topic page (/topicDetail) opened with the extras that the topic list gives shows that topic's games. */
@RunWith(RobolectricTestRunner::class)
class TopicDetailActivityTest {
    private var setting: String? = null

    @After
    fun restoreServerSetting() {
        if (setting == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, setting!!)
    }

    @Test
    fun listsTheTopicsGames() {
        setting = System.getProperty(ContentServer.SETTING)
        ContentServer.start()
        // Topic 201 under module 15; the expected list below is its three games in the server's
        // order, each item read as a SingleGameItem.
        val activity = openRoute(TopicDetailActivity::class.java, "/topicDetail") { it.putExtra("module_id", "15").putExtra("topicId", "201") }
        val adapter = activity.findViewById<RecyclerView>(R.id.rv_topic_container).adapter as SuperRecyclerAdapter<*, *>
        waitFor { adapter.getItemList().isNotEmpty() }
        val games = adapter.getItemList().map { (it as SingleGameItem).pkgName }
        assertEquals(listOf("com.example.game01", "com.example.game05", "com.example.game09"), games)
    }

    @Test
    fun aTopicThatIsGoneOffersTheModulesTopics() {
        setting = System.getProperty(ContentServer.SETTING)
        ContentServer.start()
        // Topic 299 is one that the server does not list for module 15.
        val activity = openRoute(TopicDetailActivity::class.java, "/topicDetail") { it.putExtra("module_id", "15").putExtra("topicId", "299") }
        val cards = activity.findViewById<RecyclerView>(R.id.rv_topic_container).adapter as SuperRecyclerAdapter<*, *>
        // Status 1 is the state whose status view holds rv_topic_list; single() fails if that
        // inner list holds more or fewer than one item.
        waitFor { cards.status == 1 }
        val offered = cards.getStatusView().findViewById<RecyclerView>(R.id.rv_topic_list)
        val item = (offered.adapter as SuperRecyclerAdapter<*, *>).getItemList().single() as DefaultTopicItem
        assertEquals(listOf(201, 202, 203), item.getTopicList()!!.map { it.topicId })
    }
}
