/*
 * Forwards each emitted count to the fragment, which redraws the message box icon's badge with it.
 */
package com.vivo.minigamecenter.top

internal class InitCountCollector(private val fragment: TopFragment) : kotlinx.coroutines.flow.FlowCollector<Int> {
    private fun handleCount(count: Int) {
        fragment.updateMessageBadge(fragment.messageBoxIcon, fragment.badgeDrawable, count)
    }
    override suspend fun emit(value: Int) { handleCount(value) }
}
