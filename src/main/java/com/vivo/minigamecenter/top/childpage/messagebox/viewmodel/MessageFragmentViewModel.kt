/*
 * Publishes the message list for one group as a StateFlow of ViewState, built from the
 * repository's per-group database flow while a remote refresh runs alongside. observeAndRefresh
 * starts a collector that maps entities to items and routes each list through updateUiState to
 * Success or Empty. refresh does a one-shot read of the flow's first emission and also starts a
 * remote refresh. The hasData flag, set in updateUiState, decides whether a failed remote refresh
 * replaces the screen with Error.
 */
package com.vivo.minigamecenter.top.childpage.messagebox.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.core.data.respository.MessageRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.message.MessageEntity
import app.message.NotificationType
import app.message.ViewState
import model.MessageItem
import messageui.MessageMapper
import com.vivo.ic.VLog

class MessageFragmentViewModel : ViewModel() {
    private val repository: MessageRepository =
        MessageRepository.getInstance(AppUtils.getApp())

    private val mutableUiState = MutableStateFlow<ViewState<List<MessageItem>>>(ViewState.Idle)

    val uiState: StateFlow<ViewState<List<MessageItem>>> = mutableUiState.asStateFlow()

    /**
     * True only while the last state set by updateUiState was Success, so a failed remote refresh
     * does not hide messages already on screen.
     */
    private var hasData = false

    /**
     * Each call launches a new database collector in viewModelScope, so calling it again adds
     * collectors that all write the same uiState.
     */
    fun observeAndRefresh(msgGroup: String) {
        observeDatabase(msgGroup)
        refreshRemoteData()
    }

    fun markAsRead(msgId: String) {
        viewModelScope.launch {
            try {
                // Failures are only logged at debug level and leave uiState unchanged.
                repository.markAsRead(msgId)
            } catch (e: Throwable) {
                VLog.d(TAG, "markAsRead error : $msgId", e)
            }
        }
    }

    private fun observeDatabase(msgGroup: String) {
        viewModelScope.launch {
            repository.getMessagesByGroup(msgGroup)
                .map { messages ->
                    messages.buildMessageList(msgGroup)
                }
                .catch { throwable ->
                    mutableUiState.value = ViewState.Error()
                    // After catch runs, the flow completes and the group is no longer observed
                    // until observeDatabase is called again.
                    VLog.e(TAG, "observeDatabase error error:$msgGroup", throwable)
                }
                .collectLatest { messages ->
                    updateUiState(messages, msgGroup)
                }
        }
    }

    // In the welfare group, messages of unregistered types are replaced by a single app update prompt.
    private fun List<MessageEntity>.buildMessageList(msgGroup: String): List<MessageItem> {
        val messageList = map(MessageMapper::toMessageItem)
        // Every group except "welfare" gets the mapped list unchanged and in repository order.
        if (msgGroup != "welfare") {
            return messageList
        }

        val unRegisteredMessageList = mutableListOf<MessageItem>()
        val registeredMessageList = mutableListOf<MessageItem>()
        messageList.forEach { messageItem ->
            if (!NotificationType.isKnownType(messageItem.type)) {
                unRegisteredMessageList.add(messageItem)
            } else {
                registeredMessageList.add(messageItem)
            }
        }

        // Example: types [known A, unknown B, unknown C, known D] give [update prompt, A, D], and
        // the prompt's createTime carries B's msgId.
        if (unRegisteredMessageList.isNotEmpty()) {
            val msgId = unRegisteredMessageList.firstOrNull()?.msgId.orEmpty()
            return listOf(createUpdateMessage(msgId)) + registeredMessageList
        }

        // Reached in "welfare" only when every type is known, so this equals the registered list.
        return messageList
    }

    fun refresh(msgGroup: String) {
        // Idle is set before the asynchronous read, so observers see Idle first; a read failure
        // ends in Empty, not Error.
        mutableUiState.value = ViewState.Idle
        viewModelScope.launch {
            runCatching {
                (repository.getMessagesByGroup(msgGroup).firstOrNull() ?: emptyList())
                    .buildMessageList(msgGroup)
            }.onSuccess { messages ->
                updateUiState(messages, msgGroup)
            }.onFailure { throwable ->
                mutableUiState.value = ViewState.Empty
                VLog.e(TAG, "refresh error", throwable)
            }
        }
        // Runs alongside the local read and does not wait for it.
        refreshRemoteData()
    }

    fun refreshRemoteData() {
        viewModelScope.launch {
            try {
                VLog.e(TAG, "refreshRemoteData")
                repository.refreshRemoteData(AppUtils.getApp())
            } catch (e: Throwable) {
                // When messages are already shown, the failure is neither logged nor shown.
                if (!hasData) {
                    mutableUiState.value = ViewState.Error()
                    VLog.e(TAG, "refreshRemoteData error", e)
                }
            }
        }
    }

    private fun updateUiState(value: List<MessageItem>, msgGroup: String) {
        if (value.isNotEmpty()) {
            hasData = true
            mutableUiState.value = ViewState.Success(value)
            VLog.d(TAG, "updateUiState success:${msgGroup}")
        } else {
            hasData = false
            mutableUiState.value = ViewState.Empty
            VLog.d(TAG, "updateUiState empty:${msgGroup}")
        }
    }

    /**
     * The fixed msgId "update" marks the prompt, and createTime holds a message id rather than a
     * time.
     */
    private fun createUpdateMessage(msgId: String) = MessageItem(
        msgId = "update",
        msgType = "",
        title = "升级Acme小游戏接收新消息",
        content = "升级APP至最新版本后，可查看最新消息通知！",
        createTime = msgId,
        msgTargetPkg = "",
        msgGroup = "welfare",
        msgPosition = "app_update",
        isRead = false
    )

    companion object {
        private const val TAG = "MessageFragmentViewModel"
    }
}
