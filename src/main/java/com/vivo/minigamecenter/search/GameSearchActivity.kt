/*
 * One SearchPresenter is shared by three area presenters: the hot presenter for hot words and
 * history, the result presenter for results, and the default-page presenter for recommended games.
 * The header's key listener sends typing to quickSearch and submissions to searchGames. The
 * SearchView callbacks then pick the visible area through setState and pass the data to the
 * matching area presenter, while SearchViewModel preloads the games that results name.
 */
package com.vivo.minigamecenter.search

import android.text.SpannableString
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.core.base.BaseMVPActivity
import com.vivo.minigamecenter.core.data.dto.BannerDTO
import com.vivo.minigamecenter.search.data.HotGameBean
import com.vivo.minigamecenter.search.data.HotWordBean
import com.vivo.minigamecenter.search.presenter.GameSearchDefaultPagePresenter
import com.vivo.minigamecenter.search.presenter.GameSearchHotPresenter
import com.vivo.minigamecenter.widgets.header.MiniSearchView
import game.search.result.GameSearchResultPresenter

/**
 * The search page ("/search"): hot words and games with history while the box is empty, quick
 * suggestions while typing, paged results after a search, recommended games when nothing is found.
 */
class GameSearchActivity : BaseMVPActivity<SearchPresenter>(), SearchView, MiniSearchView.OnSearchKeyListener {
    private var header: MiniSearchView? = null
    private var hotArea: View? = null
    private var resultArea: View? = null
    private var defaultArea: View? = null
    private var hotPresenter: GameSearchHotPresenter? = null
    private var resultPresenter: GameSearchResultPresenter? = null
    private var defaultPagePresenter: GameSearchDefaultPagePresenter? = null
    private var viewModel: SearchViewModel? = null

    override fun getLayoutId(): Int = R.layout.mini_search_activity

    override fun createPresenter(): SearchPresenter = SearchPresenter(this, this, null)

    override fun onInit() {
        header = findViewById(R.id.mini_search_header)
        hotArea = findViewById(R.id.mini_search_hot_area)
        resultArea = findViewById(R.id.mini_search_result_area)
        defaultArea = findViewById(R.id.mini_search_default_area)
        // Without a presenter, the area presenters and the view model stay null, and every later
        // call on them is skipped through the safe calls.
        val p = presenter ?: return
        // All three areas must exist in the layout; a missing one throws here.
        hotPresenter = GameSearchHotPresenter(this, hotArea!!, p)
        resultPresenter = GameSearchResultPresenter(this, resultArea!!, p, null)
        defaultPagePresenter = GameSearchDefaultPagePresenter(this, defaultArea!!, p)
        viewModel = ViewModelProvider(this)[SearchViewModel::class.java]
        header?.setOnSearchKeyChangedListener(this)
        p.setShowLoadMore(true)
        p.loadHotWords()
    }

    override fun onDetach() {}

    override fun onResume() {
        super.onResume()
        // Exposure tracking runs only while results are on screen; pausing also runs the result
        // presenter's deferred sync.
        if (resultArea?.visibility == View.VISIBLE) resultPresenter?.resumeExposureTracking()
    }

    override fun onPause() {
        super.onPause()
        if (resultArea?.visibility == View.VISIBLE) {
            resultPresenter?.pauseExposureTracking()
            resultPresenter?.runDeferredSync()
        }
    }

    override fun onDestroy() {
        resultPresenter?.release()
        super.onDestroy()
    }

    override fun onTextChanged(content: CharSequence) {
        // Clearing the box resets quick search and shows the hot area (state 0). Typing switches
        // to the results area first (state 1), so quick results land in a visible area.
        if (content.isEmpty()) {
            presenter?.quickSearch(null)
            setState(0)
        } else {
            setState(1)
            presenter?.quickSearch(content.toString())
        }
    }

    override fun onSearchSubmitted(content: String, isEmptyQuery: Boolean, isQuery: Boolean) {
        // An empty query does nothing; otherwise the text joins the history and page 1 is
        // requested.
        if (isEmptyQuery) return
        hotPresenter?.historyPresenter?.addHistory(content)
        presenter?.searchGames(content, 1)
    }

    override fun showSearchLoading() = setState(2)

    override fun hideSearchLoading() {}

    override fun appendSearchResults(datas: List<SingleGameItem?>?, refresh: Boolean, showMore: Boolean, preLoadList: List<String>?) {
        setState(1)
        // Null items are dropped, and the rest are copied into a new list before the result
        // presenter gets them.
        resultPresenter?.handleSearchResult(ArrayList(datas?.filterNotNull() ?: emptyList()), refresh, showMore)
        preLoadList?.let { viewModel?.preloadGames(it) }
    }

    override fun showHotWords(datas: List<HotWordBean>?, isLocalCache: Boolean) {
        // The second argument is true for words that came from the server and false for words from
        // the local cache.
        hotPresenter?.setHotWordList(datas ?: emptyList(), !isLocalCache)
    }

    override fun showHotGames(datas: List<HotGameBean?>?, cacheGame: Boolean) {
        hotPresenter?.setHotGameList(datas?.filterNotNull() ?: emptyList(), false)
    }

    override fun showQuickResults(datas: List<SingleGameItem?>?, preLoadList: List<String>?) {
        // The visible area is left as it is; for non-empty text, onTextChanged has already set
        // state 1 before requesting quick results.
        resultPresenter?.showSearchResults(datas?.filterNotNull()?.toMutableList())
        preLoadList?.let { viewModel?.preloadGames(it) }
    }

    override fun showSearchWord(recWord: String?) {
        header?.setSearchHint(recWord)
    }

    override fun showRecommendGames(games: List<HotGameBean?>?) {
        setState(3)
        defaultPagePresenter?.setHotGameList(games?.filterNotNull() ?: emptyList())
    }

    /**
     * A changed word is handled like a submission: it is shown in the box, added to history and
     * searched from page 1.
     */
    override fun showWordChanged(text: String, changeCount: Int) {
        header?.setSearchText(text)
        hotPresenter?.historyPresenter?.addHistory(text)
        presenter?.searchGames(text, 1)
    }

    override fun setRecommendText(string: SpannableString) {
        header?.setSearchHint(string)
    }

    override fun showSubTitle(subTitle: String?) {
        hotPresenter?.setTipsText(subTitle)
    }

    override fun showBanners(list: List<BannerDTO>?) {}

    override fun clearResults() {
        resultPresenter?.clearSearchResults()
    }

    override fun showLoadMoreState(success: Boolean) {
        resultPresenter?.setLoadingState(success)
    }

    /** 0 hot words and history, 1 and 2 results, 3 recommended games, 4 nothing to show. */
    override fun setState(state: Int?) {
        // Each area shows only for its own states. State 2 shows just the result area, state 4
        // shows the hot area as state 0 does, and null or any other number hides all three.
        hotArea?.visibility = if (state == 0 || state == 4) View.VISIBLE else View.GONE
        resultArea?.visibility = if (state == 1 || state == 2) View.VISIBLE else View.GONE
        defaultArea?.visibility = if (state == 3) View.VISIBLE else View.GONE
    }
}
