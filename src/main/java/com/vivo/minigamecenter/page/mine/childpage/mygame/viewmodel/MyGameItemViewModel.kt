/*
 * Keeps a row's selection as a plain flag plus an observable copy that data binding watches;
 * select and deselect always set both together.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel

class MyGameItemViewModel : ViewModel() {
    var checked = false
    val selectCount = ObservableInt()
    val checkedState = ObservableBoolean()

    fun select() {
        checked = true
        checkedState.set(true)
    }

    fun deselect() {
        checked = false
        checkedState.set(false)
    }
}
