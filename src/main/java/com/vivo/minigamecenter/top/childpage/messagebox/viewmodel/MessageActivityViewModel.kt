package com.vivo.minigamecenter.top.childpage.messagebox.viewmodel

import account2.AccountManager2
import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.core.data.respository.MessageRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * State that the message box's group pages share: unread messages, the message count, login.
 */
class MessageActivityViewModel : ViewModel() {
    private val repository: MessageRepository = MessageRepository.getInstance(AppUtils.getApp())

    /** True while some group holds unread messages. */
    val unreadFlow: Flow<Boolean> = repository.getUnreadCount().map { it > 0 }

    fun getMessageCount(callback: (Int) -> Unit) {
        viewModelScope.launch { callback(repository.getMessageCount()) }
    }

    fun checkLogin(context: Context?) {
        (context as? Activity)?.let { AccountManager2.getInstance()?.login(it) }
    }
}
