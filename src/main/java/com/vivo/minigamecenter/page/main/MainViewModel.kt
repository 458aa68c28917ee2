/*
 * Each setter replaces the current value; a StateFlow collector sees only the latest value, not
 * every change.
 */
package com.vivo.minigamecenter.page.main

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds two nullable texts exposed as read-only state flows.
 */
class MainViewModel : ViewModel() {

    private val _primaryText = MutableStateFlow<String?>(null)
    /**
     * asStateFlow wraps the mutable flow, so collectors can read the value but not set it.
     */
    val primaryText: StateFlow<String?>
        get() = _primaryText.asStateFlow()

    private val _secondaryText = MutableStateFlow<String?>(null)
    val secondaryText: StateFlow<String?>
        get() = _secondaryText.asStateFlow()

    fun setPrimaryText(text: String?) {
        _primaryText.value = text
    }

    fun setSecondaryText(text: String?) {
        _secondaryText.value = text
    }
}
