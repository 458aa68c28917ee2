/*
 * Callbacks ChildRecentPlayPresenter uses for games, the empty state, the loading state and
 * install status updates.
 */
package com.vivo.minigamecenter.top.childpage.recentloveplay

import app.ui.base.PresenterView

interface ChildRecentPlayView : PresenterView {
    fun showGames(games: List<BaseGameItem?>)
    fun setLoadingState(loading: Boolean)
    fun showEmpty()
    fun updateInstallStatus(games: List<BaseGameItem?>)
}
