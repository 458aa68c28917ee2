/*
 * Callbacks the presenter uses to push module pages, quick-game pages, the recent-play card, and
 * empty or failure states into the UI; it calls the plain variants for a first page and the More
 * variants for later pages.
 */
package com.vivo.minigamecenter.top.childpage.recommend

import app.grid.TypedItem
import app.ui.base.PresenterView
import com.vivo.minigamecenter.top.card.recentloveplay.RLPCardViewData
import app.top.module.QuickGameItem

interface RecommendView : PresenterView {

    fun showGames(list: ArrayList<TypedItem>, hasNext: Boolean)

    fun showLoadFailed()

    fun showLoadMoreFailed()

    fun showRecentPlay(card: RLPCardViewData?)

    fun showQuickGames(list: List<QuickGameItem>?, hasNextPage: Boolean)

    fun showMoreQuickGames(list: List<QuickGameItem>?, hasNextPage: Boolean)

    fun showEmpty()

    fun showMoreGames(list: ArrayList<TypedItem>, hasNext: Boolean)
}
