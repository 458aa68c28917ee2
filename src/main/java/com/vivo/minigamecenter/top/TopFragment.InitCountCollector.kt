package com.vivo.minigamecenter.top

private class InitCountCollector(private val fragment: TopFragment) : kotlinx.coroutines.flow.FlowCollector<Int> {
    private fun handleCount(count: Int) {
        // Each emitted count redraws the badge on the message box icon.
        fragment.updateMessageBadgeAt(fragment.getMessageBoxIcon(), fragment.getBadgeDrawable(), count)
    }
    override suspend fun emit(value: Int) { handleCount(value) }
}
