/*
 * Drives the search screen by issuing network requests and pushing results into a SearchView. It
 * covers hot words and hot games, paged keyword search, throttled quick search, and fallback
 * recommended games. Each callback returns early unless isViewAlive() holds, so responses that
 * arrive after the view is gone are dropped. Mutable fields carry state between calls: the current
 * word, the next page and whether more exist, the quick-search word, and load flags. Among other
 * things, these flags decide when a cached fallback or an error state is shown. Successful lists
 * are cached through SearchPreferences on WorkerThread and reported via DataReportUtils.
 */
package com.vivo.minigamecenter.search

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.TextUtils
import android.widget.Toast
import api.ApiUrls
import app.ui.base.BasePresenter
import com.google.gson.JsonObject
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.minigamecenter.common.bean.SearchGameBean
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.search.data.GameSearchResultListBean
import com.vivo.minigamecenter.search.data.HotGameBean
import com.vivo.minigamecenter.search.data.HotWordAndGameBean
import app.net.RequestFactory
import app.net.SimpleCallback
import org.json.JSONArray
import app.search2.SearchReportParams
import app.report.DataReportUtils
import app.search3.SearchPreferences
import report2.GameReport
import app.ui2.ListUtils
import app.util5.WorkerThread

class SearchPresenter(context: Context, view: SearchView, source: String?) :
    BasePresenter<SearchView>(context, view) {
    companion object {
        /**
         * Lives in the companion, so every presenter instance shares it for the life of the
         * process; each loadHotWords call takes the current value and advances it, so repeated
         * calls request successive hot-word pages.
         */
        private var sPageIndex: Int = 1
    }

    private var mLastQuickSearchTime: Long = 0L
    private var isQuickSearch: Boolean = false
    private var mSource: String? = null
    /**
     * Set only from outside through setIsPageGame; read only in the hot-word error fallback to
     * decide whether nothing at all is on screen.
     */
    private var isLoadGame: Boolean = false
    private var isLoadHotWords: Boolean = false
    private var isLoadHotGames: Boolean = false
    private var mSearchWord: String? = null
    private var mQuickSearchWord: String? = null
    private var mPageNum = 1
    private var mPageHasNext: Boolean = false
    /**
     * Besides suppressing error toasts, this gates the second half of the hot-word success path:
     * when false, the recommend word, subtitle and hot games in the response are ignored.
     */
    private var mShowLoadMore: Boolean = false
    private var mGameIndex: Int = 0
    /**
     * Bound to the main looper, so the deferred quick search runs on the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Re-reads mQuickSearchWord when it fires, so a deferred run sends the newest word rather than
     * the one that was current when it was posted.
     */
    private val mQuickSearchRunnable = Runnable { quickSearch(mQuickSearchWord) }

    init {
        mSource = source
    }

    fun loadHotWords() {
        val params: HashMap<String, String> = HashMap()
        val pageIndex = sPageIndex++
        params["pageIndex"] = pageIndex.toString()
        RequestFactory.newRequest(ApiUrls.hotSearchUrl())
            .getRequest(params)
            .request(HotWordAndGameBean::class.java)
            .setCallBack(object : SimpleCallback<HotWordAndGameBean>() {
                override fun onErrorResult(code: Int, fromDisk: Boolean) {
                    if (!isViewAlive()) return

                    // On failure, the hot words and games cached from an earlier success are shown
                    // with the local-cache flag set. State 4 is set only when the cache is empty
                    // and no words, games or page game have been loaded.
                    if (!mShowLoadMore) {
                        Toast.makeText(context, R.string.mini_common_net_error_tips, Toast.LENGTH_SHORT).show()
                    }

                    val hotWordsData = SearchPreferences.getSearchHotWords()
                    if (ListUtils.isNullOrEmpty(hotWordsData).not()) {
                        view?.showHotWords(hotWordsData, true)
                        isLoadHotWords = true
                    } else if (!isLoadHotWords && !isLoadGame && !isLoadHotGames) {
                        setState(4)
                    }

                    val hotGamesData = SearchPreferences.getSearchHotGames()
                    if (ListUtils.isNullOrEmpty(hotGamesData).not()) {
                        view?.showHotGames(hotGamesData, true)
                        isLoadHotGames = true
                    } else if (!isLoadHotWords && !isLoadGame && !isLoadHotGames) {
                        setState(4)
                    }
                }

                override fun onSuccess(info: HotWordAndGameBean) {
                    if (!isViewAlive()) return

                    view?.showBanners(info.banners)

                    val hotWordsData = info.hotWordList
                    if (ListUtils.isNullOrEmpty(hotWordsData).not()) {
                        view?.showHotWords(hotWordsData, false)
                        isLoadHotWords = true
                        // The list is saved off the main thread, so later failures in
                        // onErrorResult can show it.
                        WorkerThread.post(Runnable { SearchPreferences.saveSearchHotWords(hotWordsData) })
                        val params: HashMap<String, String> = HashMap()
                        val jsonArray = JSONArray()
                        hotWordsData?.forEach {
                            jsonArray.put(it.getJSONObject())
                        }
                        params["game_array"] = jsonArray.toString()
                        DataReportUtils.traceDelayEvent("004|005|02|113", 1, params)
                    } else if (!mShowLoadMore) {
                        Toast.makeText(context, R.string.mini_search_change_error, Toast.LENGTH_SHORT).show()
                    }

                    // Everything below applies only when mShowLoadMore is true, so a refresh of
                    // hot words alone leaves the subtitle and hot games as they are.
                    if (!mShowLoadMore) return

                    if (!info.recommendWord.isNullOrEmpty()) {
                        view?.setRecommendText(SpannableString(info.recommendWord))
                        val params: HashMap<String, String> = HashMap()
                        params["default_word"] = info.recommendWord!!
                        DataReportUtils.traceDelayEvent("004|007|02|113", 1, params)
                    }

                    if (!info.hotGameSubTitle.isNullOrEmpty()) {
                        view?.showSubTitle(info.hotGameSubTitle)
                    }

                    if (info.hotGameList == null || (info.hotGameList?.isEmpty() == true)) {
                        // An empty hot-game response clears the cache, so a later error does not
                        // show stale games.
                        WorkerThread.post(Runnable { SearchPreferences.saveSearchHotGames(null) })

                    } else {
                        var data = info.hotGameList
                        if (ListUtils.isNullOrEmpty(data).not()) {
                            //首次进入搜索页面，热门游戏显示内容为10个。搜索关键字后，显示内容为8个
                            data = if ((data?.size?:0) > 10) {
                                data?.subList(0, 10)
                            } else {
                                data
                            }
                            view?.showHotGames(data, false)
                            isLoadHotGames = true
                            WorkerThread.post(Runnable { SearchPreferences.saveSearchHotGames(data) })
                            val params: HashMap<String, String> = HashMap()
                            val jsonArray = JSONArray()
                            // The position index is passed to each bean so the report records
                            // where each game sat.
                            data?.forEachIndexed { index, hotGameBean ->
                                val json = hotGameBean.getJSONObject(index)
                                jsonArray.put(json)
                            }
                            params["game_array"] = jsonArray.toString()
                            DataReportUtils.traceDelayEvent("004|010|02|113", 1, params)
                        }
                    }
                }
            }).execute2()
    }

    fun searchGames(searchWord: String?, page: Int) {
        if (TextUtils.isEmpty(searchWord)) {
            return
        }
        // Only a first-page request resets the screen; later pages append to the existing results.
        if (page == 1) {
            view?.showSearchLoading()
            clearView()
            setState(2)
        }
        // Always true after the empty check above, so mSearchWord tracks the latest non-empty word
        // used by retrySearch and loadHotGames.
        if (searchWord != null) {
            mSearchWord = searchWord
        }
        val params: MutableMap<String, String?> = HashMap()
        params["search"] = mSearchWord
        params["pageIndex"] = page.toString()
        RequestFactory.newRequest(ApiUrls.searchUrl())
            .getRequest(params)
            .request(GameSearchResultListBean::class.java)
            .setCallBack(object : SimpleCallback<GameSearchResultListBean>() {
                override fun onSuccess(info: GameSearchResultListBean) {
                    if (!isViewAlive()) return
                    // The page number comes from the server and is incremented after a non-empty
                    // append. For example, currentPage 2 with results leaves mPageNum at 3, which
                    // is the page retrySearch asks for next.
                    mPageNum = info.currentPage
                    mPageHasNext = info.hasNext
                    // The request word, not mSearchWord, is used for report tags, so the tags
                    // match the word this response answered.
                    val games = convertGames(info.games, searchWord, mPageNum, mSource, info.searchTrace)
                    if (ListUtils.isNullOrEmpty(games).not()) {
                        view?.appendSearchResults(games, mPageNum == 1, mPageHasNext, info.preloadList)
                        mPageNum++
                    } else {
                        // An empty first page (or page 0) means no matches, so recommended hot
                        // games are loaded instead. An empty later page is appended so the view
                        // can end its load-more state.
                        if (mPageNum == 0 || (ListUtils.isNullOrEmpty(games) && mPageNum == 1)) {
                            //加载推荐热门游戏
                            loadHotGames()
                        } else {
                            view?.appendSearchResults(games, false, mPageHasNext, info.preloadList)
                        }

                    }
                    val params: HashMap<String, String> = HashMap()
                    params["page_id"] = "005"
                    params["page_type"] = "native"
                    params["is_success"] = "true"
                    DataReportUtils.reportSingleImmediate("00006|113", params)
                }

                override fun onError(errCode: Int, errMsg: String?) {
                    if (!isViewAlive()) return
                    Toast.makeText(context, R.string.mini_common_net_error_tips, Toast.LENGTH_SHORT).show()
                    view?.setState(2)
                    // Tells the view whether the failure was on the first page.
                    view?.showLoadMoreState(page == 1)
                    // Error code -1001 is excluded from the failure report; the toast and state
                    // update still happen.
                    if (errCode != -1001) {
                        val params: HashMap<String, String?> = HashMap()
                        params["page_id"] = "005"
                        params["page_type"] = "native"
                        params["is_success"] = "false"
                        params["error_code"] = errCode.toString()
                        params["error_msg"] = errMsg
                        DataReportUtils.reportSingleImmediate("00006|113", params)
                    }
                }
            })
            .execute2()
    }

    /**
     * Requests the next page only while the last response said more exist, and returns whether a
     * request was sent.
     */
    fun retrySearch(): Boolean {
        if (mPageHasNext) {
            searchGames(mSearchWord, mPageNum)
            return true
        }
        return false
    }

    fun refreshView() {
        view?.hideSearchLoading()
    }

    fun notifyWordChanged(word: String, index: Int) {
        view?.showWordChanged(word, index)
    }

    fun setState(state: Int?) {
        view?.setState(state)
    }

    fun setShowLoadMore(showLoadMore: Boolean) {
        mShowLoadMore = showLoadMore
    }

    fun setIsPageGame(isPageGame: Boolean) {
        isLoadGame = isPageGame
    }

    fun clearView() {
        view?.clearResults()
    }

    private fun reportExposure(datas: List<SingleGameItem>?, searchWord: String?) {
        val reportParams: HashMap<String, String?> = HashMap()
        val jsonArray = JSONArray()
        var index = 0
        datas?.forEach {
            jsonArray.put(it.toJsonWithTrace(index, it.traceData, it.searchTraceData))
            index++
        }
        reportParams["sourword"] = searchWord
        reportParams["game_array"] = jsonArray.toString()
        DataReportUtils.traceDelayEvent("004|002|02|113", 1, reportParams)
    }

    fun showRecommendWord(word: String) {
        view?.showSearchWord(word)
    }

    /**
     * Returns null for null input, or else one SingleGameItem per bean in order.
     */
    private fun convertGames(
        data: List<SearchGameBean>?, searchWord: String?,
        pageNum: Int, source: String? = null, searchTrace: JsonObject?,
    ): ArrayList<SingleGameItem>? {
        if (data == null) {
            return null
        }
        val games = ArrayList<SingleGameItem>()
        // mGameIndex is reset only on page 1, so positions continue across pages: ten games on
        // page 1 take 0 to 9, and page 2 starts at 10.
        if (pageNum == 1) {
            mGameIndex = 0
        }
        data.forEach {
            //混合游戏按实际安装状态更新
            if (it.gameType == 3) {
                if (PackageStatusManager.isInstalledOrHybrid(it)) {
                    it.isInstalled = true
                    if (PackageStatusManager.isInOtherGameList(it)) {
                        it.isNeedUpdate = true
                    }
                }
            }
            val type = when (it.gameType) {
                3 -> 30
                4 -> 31
                else -> 21
            }
            val item = SingleGameItem(it, type)
            if (it.traceData != null) {
                item.traceData = it.traceData
            }
            if (searchTrace != null) {
                item.searchTraceData = searchTrace
            }
            // Quick search passes page 0 and a null word, so its items get no report tags and do
            // not advance mGameIndex.
            if (pageNum > 0 && searchWord != null) {
                val hasRecWord = if (it.recommendSentence == null) "0" else "1"
                val reportTag = GameReport(
                    it.pkgName,
                    mGameIndex.toString(),
                    hasRecWord,
                    it.gameps,
                    it.gameType,
                    it.charmId,
                    it.testStrategy,
                    traceData = it.traceData,
                    searchTrace = searchTrace
                )
                item.itemExtra = SearchReportParams(searchWord, source)
                item.itemMeta = reportTag
                mGameIndex++
            }

            games.add(item)
        }
        return games
    }

    fun quickSearch(searchWord: String?) {
        // An empty word leaves quick-search mode and cancels any pending deferred run, so
        // in-flight responses are discarded by the check in onSuccess.
        if (TextUtils.isEmpty(searchWord)) {
            isQuickSearch = false
            mHandler.removeCallbacks(mQuickSearchRunnable)
            return
        }
        mQuickSearchWord = searchWord
        isQuickSearch = true
        val current = System.currentTimeMillis()
        mHandler.removeCallbacks(mQuickSearchRunnable)
        // Calls within 200 ms of the last sent request are deferred until that window ends, and
        // then the latest mQuickSearchWord is sent.
        if (current - mLastQuickSearchTime <= 200L || TextUtils.isEmpty(searchWord)) {
            // The delay makes the deferred run land just past the window. If the last send was at
            // 1000 ms and this call is at 1150 ms, the delay is 201 − 150 = 51 ms, so it fires at
            // 1201 ms.
            mHandler.postDelayed(mQuickSearchRunnable, 201L - (current - mLastQuickSearchTime))
            return
        }
        // The timestamp is updated only when a request is actually sent, so deferred calls do not
        // extend the window.
        mLastQuickSearchTime = current
        val params: MutableMap<String, String?> = HashMap()
        params["search"] = searchWord
        RequestFactory.newRequest(ApiUrls.quickSearchUrl())
            .getRequest(params)
            .request(GameSearchResultListBean::class.java)
            .setCallBack(object : SimpleCallback<GameSearchResultListBean>() {
                override fun onSuccess(info: GameSearchResultListBean) {
                    if (!isViewAlive()) return
                    var games: List<SingleGameItem>? = convertGames(info.quickgames, null, 0, null, info.searchTrace)
                    // A response is shown only if quick mode is still on and its word is still the
                    // newest. This drops replies to earlier keystrokes that arrive late. At most
                    // five items are displayed and reported.
                    if (ListUtils.isNullOrEmpty(games).not() && isQuickSearch && searchWord == mQuickSearchWord) {
                        if ((games?.size ?: 0) > 5) {
                            games = games?.subList(0, 5)
                        }
                        view?.showQuickResults(games, info.preloadList)
                        reportExposure(games, searchWord)
                    }
                }
            })
            .execute2()
    }

    /**
     * 加载推荐热门游戏
     */
    fun loadHotGames() {
        val params: HashMap<String, String> = HashMap()
        RequestFactory.newRequest(ApiUrls.hotGamesUrl())
            .getRequest(params)
            .request(Array<HotGameBean>::class.java)
            .setCallBack(object : SimpleCallback<Array<HotGameBean>>() {
                override fun onSuccess(info: Array<HotGameBean>) {
                    if (!isViewAlive()) return
                    val data = info.asList()
                    var list = data
                    if (ListUtils.isNullOrEmpty(data).not()) {
                        //首次进入搜索页面，搜索页热门游戏显示内容为10个。搜索关键字后，显示内容为8个
                        list = data.let {
                            // The list is capped at eight, e.g. 12 games become the first 8;
                            // showRecommendGames is called even when the list is empty.
                            if (it.size > 8) {
                                it.subList(0, 8)
                            } else {
                                it
                            }
                        }

                        val reportParams: HashMap<String, String?> = HashMap()
                        val jsonArray = JSONArray()
                        list.forEachIndexed { index, hotGameBean ->
                            jsonArray.put(hotGameBean.getJSONObject(index))
                        }
                        // The report is tagged with the last keyword search, not the quick-search
                        // word.
                        reportParams["sourword"] = getSearchWord()
                        reportParams["game_array"] = jsonArray.toString()
                        DataReportUtils.traceDelayEvent("006|001|02|113", 1, reportParams)
                    }
                    view?.showRecommendGames(list)
                }
            }).execute2()
    }

    fun getQuickSearchWord(): String? {
        return mQuickSearchWord
    }

    fun getSearchWord(): String? {
        return mSearchWord
    }
}
