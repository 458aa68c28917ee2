/*
 * The screen contract the rank presenter drives: show built rank items or an empty state.
 */
package com.vivo.minigamecenter.page.leaderboard.rank

import app.ui.base.PresenterView
import app.grid.TypedItem

interface RankView : PresenterView {

    fun showRankList(list: ArrayList<TypedItem>?)

    fun showEmptyView()
}
