/*
 * Builds a TopQuickGameAdapter without any RecyclerView and records its notifications through a
 * registered data observer. Two updateList calls are compared. The first fills the list with
 * reset, and the second changes one game's name and the span count. The recorded event strings
 * show which positions the adapter reported and how.
 */
package app.minigame.top

import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.core.data.dto.QuickGameDTO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The new-game grid keeps its rows on update and rebinds only the games whose data changed. */
@RunWith(RobolectricTestRunner::class)
class TopQuickGameAdapterTest {
    /**
     * Only package and name vary between test games; every other constructor argument is fixed, so
     * two games with the same package differ only by name.
     */
    private fun game(pkg: String, name: String) = QuickGameDTO(pkg, name, null, null, null, 1, null, null, 2,
        null, null, null, 0, null, null, null, null)

    @Test
    fun changedGameIsRebound() {
        val adapter = TopQuickGameAdapter()
        val events = ArrayList<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                // Only the payload-taking overload is overridden, because RecyclerView routes
                // range changes, with or without a payload, through it.
                events.add("changed $positionStart")
            }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                events.add("inserted $positionStart")
            }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                events.add("removed $positionStart")
            }
        })
        // Events from this reset load are collected too, so the single expected entry also shows
        // this load reports no insert, remove or range change.
        adapter.updateList(listOf(game("a", "A"), game("b", "B")), 3, reset = true)
        // Game "a" is unchanged and "b" becomes "B2", so the expected result is one change at
        // position 1 and no removal or insertion. The span count follows the new argument, 4.
        adapter.updateList(listOf(game("a", "A"), game("b", "B2")), 4)
        assertEquals(listOf("changed 1"), events)
        assertEquals(4, adapter.spanCount)
    }
}
