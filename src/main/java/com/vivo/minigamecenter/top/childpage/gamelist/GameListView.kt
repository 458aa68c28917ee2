/*
 * Callbacks the presenter uses to append a loaded page and toggle refreshing.
 */
package com.vivo.minigamecenter.top.childpage.gamelist

import app.grid.TypedItem
import app.ui.base.PresenterView

interface GameListView : PresenterView {

    fun appendGames(gameItems: List<TypedItem>?, hasNext: Boolean)

    fun setRefreshing(refresh: Boolean)

}
