/*
 * Hands each tab target emitted by the view model straight to the fragment's navigation, one call
 * per emission.
 */
package com.vivo.minigamecenter.top

import com.vivo.minigamecenter.top.viewmodel.TopTabTarget

internal class ViewModelStateCollector(private val fragment: TopFragment) : kotlinx.coroutines.flow.FlowCollector<TopTabTarget> {
    private fun handleViewModelState(target: TopTabTarget) {
        fragment.executeNav(target)
    }
    override suspend fun emit(value: TopTabTarget) { handleViewModelState(value) }
}
