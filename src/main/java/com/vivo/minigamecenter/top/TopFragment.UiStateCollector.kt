package com.vivo.minigamecenter.top

import com.vivo.minigamecenter.top.data.TopData
import app.message.ViewState

private class UiStateCollector(private val fragment: TopFragment) : kotlinx.coroutines.flow.FlowCollector<ViewState<TopData>> {
    private fun handleUiState(state: ViewState<TopData>) {
        when (state) {
            is ViewState.Idle -> {
                // Idle means loading. If the state layout is null, only the content is hidden.
                fragment.getStateLayout()?.showLoading()
                fragment.hideContent()
            }
            is ViewState.Success -> {
                // Only Success shows the tabs and hands the data over. Error hides content like
                // Idle.
                fragment.getStateLayout()?.showSuccess()
                fragment.showTabsCallback()
                fragment.onTopDataLoaded(state.data)
            }
            is ViewState.Error -> {
                fragment.getStateLayout()?.showError()
                fragment.hideContent()
            }
        }
    }
    override suspend fun emit(value: ViewState<TopData>) { handleUiState(value) }
}
