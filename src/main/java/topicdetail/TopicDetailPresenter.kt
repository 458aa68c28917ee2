/*
 * Loads one topic's games page by page and hands them to the view as grid items. Two counters
 * carry over between calls: the next page to ask for and how many games are already shown. A fresh
 * load resets both, while a load-more continues from them. The page counter advances only on
 * success, and both the success and error paths check it to tell a first page from a later one.
 */
package topicdetail

import android.content.Context
import api.ApiUrls
import app.grid.TypedItem
import app.net.RequestFactory
import app.net.SimpleCallback
import app.ui.base.BasePresenter
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.top.childpage.topic.bean.TopicBean
import exposureitem.ExposureTopicItem
import topicexposure.KeyTopicItem

/**
 * Pages through the games of one topic. A topic is asked for on its module's list URL, with the
 * module id, the topic id and the page index; its answer is the topic (title, hot state, games,
 * the module's other topics).
 */
class TopicDetailPresenter(context: Context?, view: TopicDetailView?) :
    BasePresenter<TopicDetailView>(context!!, view) {

    /**
     * Next page to request, starting at 1. It advances only after a successful answer, so a failed
     * load-more asks for the same page again.
     */
    private var pageIndex = 1
    /**
     * Games already handed to the view; used to number exposure positions across pages.
     */
    private var itemCount = 0

    fun loadTopicData(topicId: String, moduleId: String, isLoadMore: Boolean) {
        // A refresh starts again from page 1 with no games shown.
        if (!isLoadMore) {
            pageIndex = 1
            itemCount = 0
        }
        val params = HashMap<String, String>()
        params["pageIndex"] = pageIndex.toString()
        params["moduleId"] = moduleId
        params["topicId"] = topicId
        RequestFactory.newRequest(ApiUrls.getModuleGameListUrl())
            .getRequest(params)
            .request(TopicBean::class.java)
            .setCallBack(object : SimpleCallback<TopicBean>() {
                override fun onSuccess(entity: TopicBean) {
                    // An answer that arrives after the view has gone is dropped, and the counters
                    // stay as they were.
                    if (!isViewAlive()) {
                        return
                    }
                    entity.title?.let { view?.setTitle(it) }
                    val games = entity.quickgames
                    // An empty first page shows topic cards (the other topics and the edit
                    // recommendation) instead of a game list, and the page does not advance.
                    if (pageIndex == 1 && games.isNullOrEmpty()) {
                        view?.onTopicCardsLoaded(entity.recommendTopics, entity.editRecommend)
                        return
                    }
                    val isHot = if (entity.hotState == TopicBean.HAS_HOT) "1" else "0"
                    val items = ArrayList<TypedItem>()
                    games?.forEach {
                        val item = SingleGameItem(it, 21)
                        item.itemExtra = KeyTopicItem(topicId)
                        // Positions run on from earlier pages: with 10 games already shown, the
                        // third game of this page gets position 10 + 2 = 12.
                        item.itemMeta = ExposureTopicItem(it.pkgName, (itemCount + items.size).toString(), isHot)
                        items.add(item)
                    }
                    // Read before the increment, since afterwards pageIndex is never 1.
                    val isRefresh = pageIndex == 1
                    pageIndex++
                    itemCount += items.size
                    view?.onTopicsLoaded(items, entity.hasNext, isRefresh)
                }

                override fun onErrorResult(errorCode: Int, flag: Boolean) {
                    if (!isViewAlive()) {
                        return
                    }
                    // If still on page 1, the first page failed, so the refresh ends; otherwise
                    // the load-more ends, and pageIndex stays put for a retry.
                    if (pageIndex == 1) view?.onRefreshFinished() else view?.onLoadFinished()
                }
            })
            .execute2()
    }
}
