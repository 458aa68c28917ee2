package app.search

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.button.VButton
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.search.SearchResourceIds
import com.vivo.minigamecenter.search.data.HotWordBean
import com.vivo.minigamecenter.search.layoutmanager.RecommendWordLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The search home's hot words: a marked word carries the hot icon, and a tap hands its word back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class HotWordAdapterTest {
    private fun word(text: String, flag: Int) = HotWordBean().apply { hotWord = text; hotFlag = flag }

    /** The adapter in a list of the search home's layout manager, laid out with [words]. */
    private fun laidOut(adapter: HotWordAdapter, words: List<HotWordBean>): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = RecommendWordLayoutManager(2)
        list.adapter = adapter
        activity.setContentView(list)
        adapter.setItems(words)
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun markedWordShowsHotIconAndTapReturnsTheWord() {
        val adapter = HotWordAdapter()
        var tapped: HotWordBean? = null
        adapter.setOnItemClick { tapped = it }
        val list = laidOut(adapter, listOf(word("消除", 1), word("跑酷", 0)))

        val marked = list.getChildAt(0).findViewById<VButton>(SearchResourceIds.search_recommend_tag_button)
        val plain = list.getChildAt(1).findViewById<VButton>(SearchResourceIds.search_recommend_tag_button)
        assertEquals("消除", marked.text.toString())
        assertNotNull(marked.icon)
        assertNull(plain.icon)
        plain.performClick()
        assertEquals("跑酷", tapped?.hotWord)
    }

    /** A tag tapped after new words are set, before the list lays them out, hands back no word and doesn't crash. */
    @Test
    fun aTapBeforeTheNewWordsAreLaidOutHandsBackNothing() {
        val adapter = HotWordAdapter()
        var tapped: HotWordBean? = null
        adapter.setOnItemClick { tapped = it }
        val list = laidOut(adapter, listOf(word("消除", 1), word("跑酷", 0)))

        adapter.setItems(listOf(word("赛车", 0)))
        list.getChildAt(0).findViewById<VButton>(SearchResourceIds.search_recommend_tag_button).performClick()
        assertNull(tapped)
    }
}
