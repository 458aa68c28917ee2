package com.vivo.minigamecenter.core.common.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.vivo.game.util.AppUtils

/** Holds the one AppViewModel of the process, kept in an application-wide store. */
object AppViewModelHolder {
    private val store = ViewModelStore()

    fun getViewModel(): AppViewModel = ViewModelProvider(
        store, ViewModelProvider.AndroidViewModelFactory.getInstance(AppUtils.getApp())
    )[AppViewModel::class.java]
}
