/*
 * Opens the topic list for module 15, waits for the adapter to fill with the module's topics, and
 * then forces a layout so that view holders exist. It checks that the first card's image has
 * loaded as a bitmap and taps the second card. The tap must start TopicDetailActivity, carrying
 * that topic's id and the same module id.
 */
package com.vivo.minigamecenter.top.childpage.topiclist

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.topic.TopicDetailActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.openRoute
import testing.waitFor
import topicitem.TopicItem
import topics.TopicListAdapter

/** The topic list (/topicList) opened with a topic module's id shows that module's topics; a tap opens /topicDetail. */
@RunWith(RobolectricTestRunner::class)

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
        val activity = openRoute(TopicListActivity::class.java, "/topicList") { it.putExtra("module_id", "15") }
        val list = activity.findViewById<RecyclerView>(R.id.rv_topic_list)
        val adapter = list.adapter as TopicListAdapter
        waitFor { adapter.getItemList().isNotEmpty() }
        assertEquals(listOf("消除专场", "热血对决", "棋牌时光"), adapter.getItemList().map { (it as TopicItem).topicsBean?.title })

        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its visible rows;
        // without this, findViewHolderForAdapterPosition returns null and the !! fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The card shows the server's picture with its rounded corners, not the placeholder.
        val card = list.findViewHolderForAdapterPosition(adapter.toAdapterPosition(0))!!.itemView.findViewById<ImageView>(R.id.image_topic_item)
        // An image that fades in is a TransitionDrawable, and layer 1 is the picture it fades to,
        // so that layer is checked; any other drawable is checked as it is.
        val shown = { card.drawable.let { (it as? TransitionDrawable)?.getDrawable(1) ?: it } }
        waitFor { shown() is BitmapDrawable }
        assertTrue(shown() is BitmapDrawable)
        // The app's double-click guard (500 ms, wall clock) keeps one timestamp for all clicks, also a test's before.
        Thread.sleep(600)
        // Item index 1, mapped through toAdapterPosition like index 0 above, is the second topic,
        // so the started activity must carry topicId 202.
        list.findViewHolderForAdapterPosition(adapter.toAdapterPosition(1))!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TopicDetailActivity::class.java.name, next.component?.className)
        assertEquals("202", next.getStringExtra("topicId"))
        assertEquals("15", next.getStringExtra("module_id"))
    }
}
