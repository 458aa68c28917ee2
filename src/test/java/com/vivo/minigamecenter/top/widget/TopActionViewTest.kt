package com.vivo.minigamecenter.top.widget

import android.app.Activity
import android.content.Intent
import com.vivo.minigamecenter.common.data.model.RecommendWord
import com.vivo.minigamecenter.search.GameSearchActivity
import com.vivo.minigamecenter.top.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Home tab's header: its search box opens "/search" with the hot word it shows. */
@RunWith(RobolectricTestRunner::class)
class TopActionViewTest {
    private fun searchFromHeaderShowing(word: RecommendWord): Intent {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Built as the tab's layout builds it: the inflater finishes the view after its constructor.
        val header = TopActionView(activity, null)
        TopActionView::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(header)
        activity.setContentView(header)
        header.setHotWords(listOf(word))
        header.findViewById<TopSearchView>(R.id.top_search).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun searchBoxOpensSearchWithTheShownHotWord() {
        val intent = searchFromHeaderShowing(RecommendWord("snake", 0))
        assertEquals(GameSearchActivity::class.java.name, intent.component?.className)
        assertEquals("snake", intent.getStringExtra("home_recommend_search_word"))
    }

    /** A hot word shows a mark after it; the search still gets the bare word and its hot flag. */
    @Test
    fun hotWordReachesSearchWithoutItsMarkAndWithItsFlag() {
        val intent = searchFromHeaderShowing(RecommendWord("chess", 1))
        assertEquals("chess", intent.getStringExtra("home_recommend_search_word"))
        assertEquals(1, intent.getIntExtra("home_recommend_is_hot", 0))
    }

    /** A word that the server sent without its text leaves the header working: the search box still opens "/search". */
    @Test
    fun aWordWithoutItsTextStillLetsTheSearchBoxOpenSearch() {
        val intent = searchFromHeaderShowing(RecommendWord(null, 0))
        assertEquals(GameSearchActivity::class.java.name, intent.component?.className)
    }
}
