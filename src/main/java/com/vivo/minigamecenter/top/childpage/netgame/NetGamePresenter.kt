/*
 * Each loadData call requests the page at pageIndex for one label. On success, it turns the
 * response's quickgames into list items numbered from itemCount and then moves both counters
 * forward.
 */
package com.vivo.minigamecenter.top.childpage.netgame

import android.content.Context
import api.ApiUrls
import app.net.RequestFactory
import app.net.SimpleCallback
import app.ui.base.BasePresenter
import com.vivo.minigamecenter.top.childpage.gamelist.GameListActivity.Companion.ITEM_VIEW_TYPE_LIST
import com.vivo.minigamecenter.top.childpage.gamelist.GameListPresenter
import com.vivo.minigamecenter.top.childpage.netgame.bean.NetGameBean

/**
 * Loads one label's online games page by page (NetGameBean); the rows are the game list's
 * single-line items.
 */
class NetGamePresenter(context: Context, view: NetGameView?) : BasePresenter<NetGameView>(context, view) {
    /** Advances only after a page arrived, so a failed page is asked for again. */
    private var pageIndex = 1
    /**
     * The number of items built so far, passed to buildGameItems as the start of the next page's
     * numbering.
     */
    private var itemCount = 0

    fun loadData(retry: Boolean, labelId: Int) {
        val params = hashMapOf("pageIndex" to pageIndex.toString(), "labelId" to labelId.toString())
        RequestFactory.newRequest(ApiUrls.netGamesUrl())
            .getRequest(params)
            .request(NetGameBean::class.java)
            .setCallBack(object : SimpleCallback<NetGameBean>() {
                override fun onSuccess(entity: NetGameBean) {
                    // A response that arrives after the view is gone is dropped without advancing
                    // pageIndex.
                    if (!isViewAlive()) return
                    val items = GameListPresenter.buildGameItems(entity.quickgames, "m_net_game_$labelId", itemCount, ITEM_VIEW_TYPE_LIST, labelId)
                    pageIndex++
                    itemCount += items?.size ?: 0
                    view?.onDataLoaded(items, entity.hasNext)
                }

                override fun onErrorResult(code: Int, hasMessage: Boolean) {
                    // cancelLoadMore is true for a retry or while page 1 has not arrived. A failed
                    // load of page 3 without a retry passes false.
                    if (isViewAlive()) view?.onLoadFailed(retry || pageIndex == 1)
                }
            })
            .execute2()
    }
}
