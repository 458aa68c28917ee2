/*
 * Receives one-shot UI events from the view model's flow and dispatches each to the fragment as a
 * toast, a pending navigation run, or a guide bubble.
 */
package com.vivo.minigamecenter.top

import android.widget.Toast
import com.vivo.minigamecenter.top.viewmodel.TopViewModel

internal class EventCollector(private val fragment: TopFragment) : kotlinx.coroutines.flow.FlowCollector<TopViewModel.UiEvent> {
    private fun handleEvent(event: TopViewModel.UiEvent) {
        when (event) {
            is TopViewModel.UiEvent.ShowToast -> {
                // The context is null once the fragment is detached, and the toast is then dropped
                // without error.
                fragment.context?.let { Toast.makeText(it, event.messageRes, Toast.LENGTH_SHORT).show() }
            }
            is TopViewModel.UiEvent.ExecuteNav -> {
                fragment.executePendingNav()
            }
            is TopViewModel.UiEvent.ShowBubble -> {
                fragment.showGuide(event.size)
            }
        }
    }
    override suspend fun emit(value: TopViewModel.UiEvent) { handleEvent(value) }
}
