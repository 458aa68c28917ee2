/*
 * Loads a page's main data, a recommendation list and ticket-claim results from TalneLixRepository
 * and exposes each to the UI as a flow. getTalneLixResult reads a local bean first, then collects
 * the remote result: a success is emitted and cached through PreferencesManager on a WorkerThread,
 * and a failure falls back to the local bean when it has rules or a storyboard. receiveTicket
 * publishes the claim and marks the matching game as fully claimed in the cached bean. Main-data
 * errors go to errorMessageFlow, which clearErrorMessage resets, and claim failures go to
 * toastMessageFlow. Every request runs in viewModelScope.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TalneLixBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TalneLixReceiveTicketBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.RecommendListBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.repository.TalneLixRepository
import com.vivo.minigamecenter.utils.PreferencesManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import result.ApiResult
import app.util5.WorkerThread

internal class TalneLixViewModel : ViewModel() {

    private val repository = TalneLixRepository()

    /**
     * With replay = 1, a collector that subscribes after an emission still receives the latest
     * bean.
     */
    private val _talneLixResult = MutableSharedFlow<TalneLixBean>(replay = 1)

    val talneLixResultFlow: SharedFlow<TalneLixBean>
        get() = _talneLixResult.asSharedFlow()

    /**
     * Stays null until the first successful claim, and a StateFlow skips an update equal to its
     * current value.
     */
    private val _receiveTicketResult = MutableStateFlow<TalneLixReceiveTicketBean?>(null)

    val receiveTicketResultFlow: StateFlow<TalneLixReceiveTicketBean?>
        get() = _receiveTicketResult.asStateFlow()

    private val _recommendResult = MutableStateFlow<RecommendListBean?>(null)

    val recommendResultFlow: StateFlow<RecommendListBean?>
        get() = _recommendResult.asStateFlow()

    /**
     * The getter reads _errorMessage, which is declared below, and this works because the getter
     * only runs after construction.
     */
    val errorMessageFlow: StateFlow<String?>
        get() = _errorMessage.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)

    // Toast 消息，replay = 1
    val toastMessageFlow: SharedFlow<String>
        get() = _toastMessage.asSharedFlow()

    private val _toastMessage = MutableSharedFlow<String>(replay = 1)

    fun clearErrorMessage() {
        _errorMessage.value = null
    }

    fun getTalneLixResult(): Job {
        return viewModelScope.launch {
            try {
                val talneLixBean = repository.getTalneLixBean()
                // The local bean is checked before the request so that a failure can decide
                // whether to show it. For example, a bean with rules but no storyboard still
                // counts.
                val hasRulesOrStoryboard = talneLixBean.rules != null || talneLixBean.storyboard != null
                repository.getTalneLixResult().collect { value ->
                    when (value) {
                        is ApiResult.Success -> {
                            val data = value.data
                            _talneLixResult.tryEmit(data)
                            // 在后台线程缓存最新结果
                            WorkerThread.post {
                                PreferencesManager.saveTalneLix(data)
                            }
                        }
                        is ApiResult.Failure -> {
                            // 有本地内容时回退为本地数据，否则提示错误
                            if (hasRulesOrStoryboard) {
                                _talneLixResult.tryEmit(talneLixBean)
                            } else {
                                _errorMessage.value = value.error
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from either repository call or from collection replaces the error
                // with a fixed network-error text.
                _errorMessage.value = "网络错误"
            }
        }
    }

    /** 查询推荐列表 */
    fun getRecommendList(pkgName: String): Job {
        return viewModelScope.launch {
            repository.getRecommendList(pkgName).collect { value ->
                when (value) {
                    is ApiResult.Success -> _recommendResult.value = value.data
                    is ApiResult.Failure -> {}
                }
            }
        }
    }

    fun receiveTicket(pkgName: String?): Job {
        return viewModelScope.launch {
            try {
                repository.receiveTicket(pkgName).collect { value ->
                    when (value) {
                        is ApiResult.Success -> {
                            val data = value.data
                            _receiveTicketResult.value = data
                            // 在缓存中将对应游戏标记为已领取全部券
                            WorkerThread.post {
                                val bean = PreferencesManager.getTalneLix()
                                // If the list is null or no game matches the claimed pkgName,
                                // nothing is marked, but the bean is still saved again.
                                bean.payQuickGameList?.offlinePayQuickGameList?.find { game ->
                                    game.pkgName == data?.pkgName
                                }?.receiveAllTicket = 1
                                PreferencesManager.saveTalneLix(bean)
                            }
                        }
                        is ApiResult.Failure -> _toastMessage.emit(value.error.orEmpty())
                    }
                }
            } catch (e: Exception) {
                _toastMessage.emit("领取失败，请重试")
            }
        }
    }
}
