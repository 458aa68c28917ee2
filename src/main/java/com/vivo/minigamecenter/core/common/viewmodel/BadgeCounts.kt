package com.vivo.minigamecenter.core.common.viewmodel

/** Badge numbers read off the AppViewModel's unread count. */
object BadgeCounts {
    fun getTotalBadgeCount(viewModel: AppViewModel): Int = viewModel.unreadCount()

    fun getDownloadBadgeCount(viewModel: AppViewModel?): Int = viewModel?.unreadCount() ?: 0
}
