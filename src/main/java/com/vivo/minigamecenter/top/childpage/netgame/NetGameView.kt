package com.vivo.minigamecenter.top.childpage.netgame

import app.grid.TypedItem
import app.ui.base.PresenterView

/** One label page of the online-games page (NetGameFragment). */
interface NetGameView : PresenterView {
    /** A page of the label's games; hasMore when the server has a next page. */
    fun onDataLoaded(dataList: ArrayList<TypedItem>?, hasMore: Boolean)

    /** A failed page; cancelLoadMore when it was the first one. */
    fun onLoadFailed(cancelLoadMore: Boolean)
}
