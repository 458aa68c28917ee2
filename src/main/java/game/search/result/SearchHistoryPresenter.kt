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

    private fun show() {
        (view as? VSearchHistoryView)?.setTags(ArrayList(words))
        view.visibility = if (words.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onTagSelected(i: Int, text: String, fromDelete: Boolean) {
        if (!fromDelete) presenter.notifyWordChanged(text, 1)
    }

    override fun onTagDeleted(i: Int) {
        if (i in words.indices) words.removeAt(i)
        save()
    }

    override fun onDeleteAllClick() {}

    override fun onHistoryCleared() {
        words.clear()
        save()
    }

    override fun onDeleteModeExit() {}
}
