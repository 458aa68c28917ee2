package com.vivo.minigamecenter.core.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.vivo.minigamecenter.core.data.respository.MessageRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * App-wide message state: the message box's unread count, which the tab, message-box and launcher
 * badges show.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = MessageRepository.getInstance(application)
    private val unread = MutableStateFlow(0)
    private var unreadJob: Job? = null

    val badgeNumberFlow: StateFlow<Int> = unread.asStateFlow()

    /** Syncs the push messages into the box and, from the first call on, follows the unread count. */
    fun loadMessages() {
        viewModelScope.launch { repository.refreshRemoteData(getApplication()) }
        if (unreadJob == null) {
            unreadJob = viewModelScope.launch { repository.getUnreadCount().collect { unread.value = it } }
        }
    }

    fun markAsRead(msgId: String) {
        viewModelScope.launch { repository.markAsRead(msgId) }
    }

    fun unreadCount(): Int = unread.value

    fun getInitCountFlow(): Flow<Int> = badgeNumberFlow

    fun getDownloadBadgeCount(): Flow<Int>? = badgeNumberFlow
}
