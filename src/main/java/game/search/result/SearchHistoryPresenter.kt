package game.search.result

import android.content.Context
import android.view.View
import app.search3.SearchPreferences
import com.torviria.widget.searchhistory.VSearchHistoryView
import com.vivo.minigamecenter.search.SearchPresenter

/**
 * Search history of the search home: the words stored in SearchPreferences, newest first, shown as
 * tags; a tag searches its word again, and a tag or all of them can be deleted.
 */
class SearchHistoryPresenter(context: Context, private val view: View, private val presenter: SearchPresenter) :
    VSearchHistoryView.SearchHistoryListener {

    private val words = ArrayList<String>()

    init {
        SearchPreferences.getSearchHistoryWords()?.filterNotNullTo(words)
        (view as? VSearchHistoryView)?.setListener(this)
        show()
    }

    /** An empty word is ignored; a word already stored moves to the front. */
    fun addHistory(word: String?) {
        if (word.isNullOrBlank()) return
        words.remove(word)
        words.add(0, word)
        save()
    }

    private fun save() {
        SearchPreferences.saveSearchHistoryWords(words)
        show()
    }

    /** An empty list is not handed to the kit: its setTags hides and clears an empty view, reporting onHistoryCleared. */
    private fun show() {
        if (words.isNotEmpty()) (view as? VSearchHistoryView)?.setTags(ArrayList(words))
        view.visibility = if (words.isEmpty()) View.GONE else View.VISIBLE
    }

    /** fromDelete: the kit has removed the word's row (its delete icon), so only the store follows. */
    override fun onTagSelected(i: Int, text: String, fromDelete: Boolean) {
        if (!fromDelete) presenter.notifyWordChanged(text, 1)
        else if (words.remove(text)) SearchPreferences.saveSearchHistoryWords(words)
    }

    /** The kit reports a long press here, which only enters its delete mode. */
    override fun onTagDeleted(i: Int) {}

    /** The kit reports the delete-all tap and leaves the clearing to its user: hideTags clears and reports onHistoryCleared. */
    override fun onDeleteAllClick() {
        (view as? VSearchHistoryView)?.hideTags()
    }

    override fun onHistoryCleared() {
        words.clear()
        SearchPreferences.saveSearchHistoryWords(words)
    }

    override fun onDeleteModeExit() {}
}
