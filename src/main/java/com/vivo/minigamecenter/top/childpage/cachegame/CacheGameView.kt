/*
 * Lets the presenter display the built game list and end the loading state.
 */
package com.vivo.minigamecenter.top.childpage.cachegame

import app.grid.TypedItem
import app.ui.base.PresenterView

interface CacheGameView : PresenterView {
    fun showGameList(list: ArrayList<TypedItem>?)
    fun hideLoading()
}
