/*
 * Callback for signalling that the listed game data has changed.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui

interface MyGameDataChangeListener {
    fun onDataChanged()
}
