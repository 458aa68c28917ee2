/*
 * Builds the recommend tab's feed for a RecommendView from two server sources: module pages from
 * the top-page endpoint and, after that, quick-game pages with their own page counter. A first
 * page comes either from a bean that was already fetched (applyFirstPage) or from a new request
 * (refresh). If that first page has no items, or once markLoading or any loadQuickGames call has
 * set loading, further paging goes to quick games instead of modules. Every request sends the
 * collected exposureGameIds as a comma-joined idList, and each successful response adds its idList
 * to that set. reset must run before a new first page so the counters, the flag and the ID set
 * start over.
 */
package com.vivo.minigamecenter.top.childpage.recommend

import android.content.Context
import account2.LoginState
import app.exposure3.ModulePosExposure
import app.grid.TypedItem
import app.net.RequestFactory
import app.recent.RecentGameManager
import app.ui.base.BasePresenter
import app.device.NetworkUtils
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.data.dto.BannerDTO
import com.vivo.minigamecenter.top.bean.CategoryCard
import com.vivo.minigamecenter.top.bean.TopPageBaseDataBean
import com.vivo.minigamecenter.top.bean.TopPageDataBean
import com.vivo.minigamecenter.top.card.banner.BannerCardViewData
import com.vivo.minigamecenter.top.card.recentloveplay.RLPCardViewData
import com.vivo.minigamecenter.top.data.RecentPlayGame
import api.ApiUrls
import app.top.module.ModuleItem
import app.top.module.ReportInfo
import app.top.module.QuickGameItem
import java.util.Collections

class RecommendPresenter(context: Context?, view: RecommendView) : BasePresenter<RecommendView>(context!!, view) {

    /**
     * Number of module items shown so far; loadQuickGames turns it into the position string of the
     * quick-game exposure record.
     */
    private var loadedCount: Int = 0
    /**
     * Running position handed to each QuickGameItem; it keeps counting across quick-game pages and
     * restarts only in reset.
     */
    private var gameCount: Int = 0
    private var recentPlayCard: RLPCardViewData? = null

    /**
     * When true, loadMore requests quick games instead of module pages; only reset clears it.
     */
    private var loading = false

    /**
     * Next module page to request; it advances only when a page returns items, so an empty page is
     * asked for again on the next call.
     */
    private var pageIndex = 1
    private var quickPageIndex = 1
    /**
     * The joins in loadModules and loadQuickGames lock this set, because iterating a synchronized
     * collection requires holding its lock; LinkedHashSet keeps insertion order and drops
     * duplicates.
     */
    private val exposureGameIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /**
     * Only bean's topIdList is used here, and page 1 is fetched again; an empty first page
     * switches to quick games as a refresh, so an empty quick-game result shows the empty state.
     */
    fun refresh(bean: TopPageDataBean?, type: Int?, pageId: Long?, source: String?, extra: Int?) {
        reset()
        addExposureIds(bean?.topIdList, null)
        loadModules(type, pageId, source, extra, pageIndex, object : LoadCallback {
            override fun onSuccess(data: ArrayList<TypedItem>, hasNext: Boolean) {
                loadedCount = data.size
                if (data.isEmpty()) {
                    loadQuickGames(pageId, source, extra, loadedCount, true)
                } else {
                    view?.showGames(data, hasNext)
                    pageIndex++
                }
            }

            override fun onFailure() {
                view?.showLoadFailed()
            }
        })
    }

    fun loadMore(type: Int?, pageId: Long?, source: String?, extra: Int?) {
        if (loading) {
            loadQuickGames(pageId, source, extra, loadedCount, false)
            return
        }
        loadModules(type, pageId, source, extra, pageIndex, object : LoadCallback {
            override fun onSuccess(data: ArrayList<TypedItem>, hasNext: Boolean) {
                // Empty data is passed on with hasNext false so the view stops asking, even if the
                // server reported more.
                loadedCount += data.size
                if (data.isEmpty()) {
                    view?.showMoreGames(data, false)
                } else {
                    view?.showMoreGames(data, hasNext)
                    pageIndex++
                }
            }

            override fun onFailure() {
                view?.showLoadMoreFailed()
            }
        })
    }

    /**
     * Uses the prefetched bean without a request; a null bean leaves the presenter reset and the
     * view untouched. Cards are ordered banner, recent play, then modules.
     */
    fun applyFirstPage(bean: TopPageDataBean?, pageId: Long?, source: String?, extra: Int?) {
        reset()
        if (bean == null) return
        addExposureIds(bean.topIdList, bean.idList)
        val games: ArrayList<TypedItem> = ArrayList()
        buildBannerCard(bean.banners)?.let { games.add(it) }
        buildRecentPlayCard(bean.recentPlayGame)?.let {
            games.add(it)
            recentPlayCard = it
        }
        games.addAll(buildModules(bean, ReportInfo(pageId.toString(), source, extra.toString())))
        loadedCount = games.size
        if (games.isEmpty()) {
            loadQuickGames(pageId, source, extra, loadedCount, true)
        } else {
            view?.showGames(games, bean.hasNext)
            // pageIndex becomes 2, so the next loadMore asks for the second module page.
            pageIndex++
        }
    }

    private fun reset() {
        pageIndex = 1
        exposureGameIds.clear()
        loadedCount = 0
        gameCount = 0
        recentPlayCard = null
        quickPageIndex = 1
        loading = false
    }

    private fun addExposureIds(topIdList: List<String>?, idList: List<String>?) {
        if (topIdList != null) {
            for (id in topIdList) {
                exposureGameIds.add(id)
            }
        }
        if (idList != null) {
            for (id in idList) {
                exposureGameIds.add(id)
            }
        }
    }

    /**
     * The entry is removed only when RecentGameManager.addGame returns true; index must be inside
     * the card's list or removeAt throws. An emptied card becomes null, so the view is told to
     * show no card.
     */
    fun removeGame(gameBean: GameBean, index: Int) {
        if (!RecentGameManager.addGame(gameBean)) return
        recentPlayCard?.list?.removeAt(index)
        if (recentPlayCard?.list.isNullOrEmpty()) {
            recentPlayCard = null
        }
        if (isViewAlive()) view?.showRecentPlay(recentPlayCard)
    }

    fun markLoading() {
        loading = true
    }

    /**
     * Errors leave the current card in place; a success replaces it, and the new card may be null
     * when no games are displayable.
     */
    fun loadRecentPlay(from: String?) {
        val param: HashMap<String, String?> = HashMap()
        param["openId"] = LoginState.getOpenId()
        param["vivoToken"] = LoginState.getToken()
        param["from"] = from
        RequestFactory.newRequest(ApiUrls.recentPlayUrl())
            .getRequest(param)
            .request(RecentPlayGame::class.java)
            .setCallBack(object : RequestFactory.Callback<RecentPlayGame> {
                override fun onError(code: Int, msg: String?) {
                    if (!isViewAlive()) return
                }

                override fun onComplete() {}

                override fun onSuccess(t: RecentPlayGame) {
                    if (!isViewAlive()) return
                    recentPlayCard = buildRecentPlayCard(t)
                    view?.showRecentPlay(recentPlayCard)
                }
            }).execute2()
    }

    /**
     * quickPageIndex picks replace or append: page 1 goes to showQuickGames, later pages to
     * showMoreQuickGames. isRefresh picks the empty state and which failure message is shown.
     */
    fun loadQuickGames(
        pageId: Long?,
        source: String?,
        extra: Int?,
        loadedCount: Int?,
        isRefresh: Boolean = false
    ) {
        loading = true
        val moduleExposure = ModulePosExposure(loadedCount.toString(), "", pageId.toString(), source.toString(), extra.toString())
        val param: HashMap<String, String> = HashMap()
        param["pageIndex"] = quickPageIndex.toString()
        synchronized(exposureGameIds) {
            param["idList"] = exposureGameIds.joinToString(",")
        }

        RequestFactory.newRequest(ApiUrls.quickGamesUrl())
            .requestWithMode(param, 1)
            .request(TopPageBaseDataBean::class.java)
            .setCallBack(object : RequestFactory.Callback<TopPageBaseDataBean> {
                override fun onComplete() {}

                override fun onSuccess(t: TopPageBaseDataBean) {
                    if (!isViewAlive()) return
                    // An empty list on a later page is still passed on, and a null quickgames list
                    // reaches the view as null.
                    if (t.quickgames?.isEmpty() == true && isRefresh) {
                        view?.showEmpty()
                        return
                    }
                    addExposureIds(ArrayList(), t.idList)
                    val quickGames: List<QuickGameItem>? = t.quickgames?.map {
                        val reportInfo = ReportInfo(pageId.toString(), source, extra.toString())
                        // gameCount++ is postfix, so after reset the first item gets 0; two pages
                        // of 10 items are numbered 0 to 19.
                        QuickGameItem(it, reportInfo, moduleExposure, gameCount++)
                    }
                    if (quickPageIndex == 1) {
                        view?.showQuickGames(quickGames, t.hasNext)
                    } else {
                        view?.showMoreQuickGames(quickGames, t.hasNext)
                    }
                    quickPageIndex++
                }

                override fun onError(code: Int, msg: String?) {
                    if (!isViewAlive()) return
                    if (isRefresh)
                        view?.showLoadFailed()
                    else
                        view?.showLoadMoreFailed()
                }
            }).execute2()
    }

    private fun buildBannerCard(banners: List<BannerDTO>?): BannerCardViewData? {
        if (banners.isNullOrEmpty()) return null
        return BannerCardViewData(banners)
    }

    /**
     * Returns null when RecentGameManager leaves no displayable games; the list is copied into a
     * mutable list so removeGame can remove entries from it.
     */
    private fun buildRecentPlayCard(game: RecentPlayGame?): RLPCardViewData? {
        if (game == null) return null
        val list = RecentGameManager.getDisplayGames(game.recentlyLikePlayGames)
        return if (list.isNotEmpty()) RLPCardViewData(
            list.toMutableList(),
            game.playWeekDuration,
            RecentGameManager.getFirstGame(game.recentlyLikePlayGames)
        )
        else null
    }

    /**
     * Wraps each module in a ModuleItem with the shared reportInfo, keeping server order.
     */
    private fun buildModules(bean: TopPageDataBean, reportInfo: ReportInfo): List<TypedItem> {
        val list: ArrayList<TypedItem> = ArrayList()
        val modules = bean.modules
        if (modules != null) {
            for (child in modules) {
                val dItem = ModuleItem(child, reportInfo)

                // 跳过视图类型为 100 的模块
                if (dItem.itemViewType == 100) {
                    continue
                }

                // 模板 18：在分类卡片末尾追加一个默认的 CategoryCard
                if (dItem.module.template == 18) {
                    // A list that is not an ArrayList casts to null, so nothing is appended.
                    val categoryCards = dItem.module.moduleConfig?.categoryCards as? ArrayList<CategoryCard>
                    categoryCards?.add(CategoryCard())
                }
                list.add(dItem)
            }
        }
        return list
    }

    /**
     * pageIndex comes in as a parameter and is not advanced here; callers advance it. If the view
     * is gone, neither callback method runs.
     */
    private fun loadModules(type: Int?, pageId: Long?, source: String?, extra: Int?, pageIndex: Int, callback: LoadCallback) {
        val param: HashMap<String, String> = HashMap()
        param["pageId"] = pageId.toString()
        param["type"] = type.toString()
        param["pageIndex"] = pageIndex.toString()
        synchronized(exposureGameIds) {
            param["idList"] = exposureGameIds.joinToString(",")
        }
        param["connectType"] = NetworkUtils.getNetworkType().toString()
        RequestFactory.newRequest(ApiUrls.topPageUrl())
            .requestWithMode(param, 1)
            .request(TopPageDataBean::class.java)
            .setCallBack(object : RequestFactory.Callback<TopPageDataBean> {
                override fun onComplete() {
                }

                override fun onSuccess(t: TopPageDataBean) {
                    if (!isViewAlive()) return
                    // Only idList is recorded here; topIdList is read only on the first page.
                    addExposureIds(null, t.idList)
                    val games: ArrayList<TypedItem> = ArrayList()
                    games.addAll(buildModules(t, ReportInfo(pageId.toString(), source, extra.toString())))
                    callback.onSuccess(games, t.hasNext)
                }

                override fun onError(code: Int, msg: String?) {
                    if (!isViewAlive()) return
                    callback.onFailure()
                }

            })
            .execute2()
    }

    /**
     * Lets refresh and loadMore share the request code while each handles its own counts and view
     * calls.
     */
    interface LoadCallback {
        fun onSuccess(data: ArrayList<TypedItem>, hasNext: Boolean)
        fun onFailure()
    }

    companion object
}
