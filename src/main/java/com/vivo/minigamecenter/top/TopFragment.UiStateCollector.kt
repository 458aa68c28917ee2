/*
 * Maps each view state onto the fragment's layout: Idle shows loading and Error shows the error
 * view, both hiding tabs and pager, while Success shows the tabs and binds the data.
 */
package com.vivo.minigamecenter.top

import com.vivo.minigamecenter.top.data.TopData
import app.message.ViewState

internal class UiStateCollector(private val fragment: TopFragment) : kotlinx.coroutines.flow.FlowCollector<ViewState<TopData>> {
    private fun handleUiState(state: ViewState<TopData>) {
        when (state) {
            is ViewState.Idle -> {
                // When stateLayout is null the layout switch is skipped, but the tabs and pager
                // are still hidden.
                fragment.stateLayout?.showLoading()
                fragment.hideTabsAndPager()
            }
            is ViewState.Success -> {
                fragment.stateLayout?.showSuccess()
                fragment.showTabs()
                // Binding runs after the tabs are shown, so the data lands in visible tabs.
                fragment.bindTopData(state.data)
            }
            is ViewState.Error -> {
                fragment.stateLayout?.showError()
                fragment.hideTabsAndPager()
            }
            else -> {}
        }
    }
    override suspend fun emit(value: ViewState<TopData>) { handleUiState(value) }
}
