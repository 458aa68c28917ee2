/*
 * Lists the screen operations that SearchPresenter calls after checking isViewAlive(), covering
 * loading state, result lists, hot content, banners and quick-search suggestions.
 */
package com.vivo.minigamecenter.search

import android.text.SpannableString
import app.ui.base.PresenterView
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.core.data.dto.BannerDTO
import com.vivo.minigamecenter.search.data.HotGameBean
import com.vivo.minigamecenter.search.data.HotWordBean

interface SearchView : PresenterView {
    fun showSearchLoading()
    fun hideSearchLoading()
    /**
     * The presenter passes refresh as true for page 1, so the list is replaced; showMore carries
     * the server's hasNext flag.
     */
    fun appendSearchResults(datas: List<SingleGameItem?>?, refresh: Boolean, showMore: Boolean, preLoadList: List<String>?)
    /**
     * The presenter sets isLocalCache to true when the words come from the saved cache after a
     * failed request.
     */
    fun showHotWords(datas: List<HotWordBean>?, isLocalCache: Boolean)
    /**
     * The presenter sets cacheGame to true when the games come from the saved cache after a failed
     * request.
     */
    fun showHotGames(datas: List<HotGameBean?>?, cacheGame: Boolean)

    /**
     * 用于显示搜索关键字或联想词
     */
    fun showQuickResults(datas: List<SingleGameItem?>?, preLoadList: List<String>?)
    fun showSearchWord(recWord: String?)
    fun showRecommendGames(games: List<HotGameBean?>?)
    fun showWordChanged(text: String, changeCount: Int)
    fun setRecommendText(string: SpannableString)
    fun showSubTitle(subTitle: String?)
    fun showBanners(list: List<BannerDTO>?)
    fun clearResults()
    fun showLoadMoreState(success: Boolean)
    fun setState(state: Int?)
}
