/*
 * Loads the new-game groups from the repository and turns each group into a grid item that can be
 * folded or expanded. It publishes the result as a view state for the page to observe. A call
 * first resets the state to Idle. It then either publishes Success with the group items followed
 * by a load-more footer, or publishes Error. A network toast is sent on a separate event flow, and
 * only for failed retries.
 */
package com.vivo.minigamecenter.top.childpage.newgame

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vivo.minigamecenter.core.data.dto.QuickGameDTO
import com.vivo.minigamecenter.core.data.dto.newgame.NewGameDTO
import com.vivo.minigamecenter.core.data.respository.NewGameRepository
import com.vivo.minigamecenter.top.R.string as StringRes
import com.vivo.minigamecenter.top.childpage.newgame.item.NewGameItem
import app.grid.TypedItem
import app.message.UiEvent
import app.message.ViewState
import app.loadmore.LoadMoreItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The repository defaults to a new NewGameRepository when none is injected.
 */
class NewGamePageViewModel(
    private val repository: NewGameRepository = NewGameRepository()
) : ViewModel() {

    /**
     * Holds the latest page state, starting at Idle, and only this class writes it.
     */
    private val _newGameState = MutableStateFlow<ViewState<ArrayList<TypedItem>>>(ViewState.Idle)
    val newGameStateFlow: StateFlow<ViewState<ArrayList<TypedItem>>> = _newGameState

    /**
     * With no replay or buffer, a toast emitted while nobody collects is dropped.
     */
    private val _toastEventFlow = MutableSharedFlow<UiEvent>()
    val toastEventFlow: SharedFlow<UiEvent> = _toastEventFlow.asSharedFlow()

    /**
     * The id, name and pos values are only copied into each item as tab context, while limitCount
     * decides folding.
     */
    fun getNewGame(
        retry: Boolean,
        id: Long?,
        name: String?,
        pos: Int?,
        limitCount: Int,
        currentFontLevel: Int
    ) {
        viewModelScope.launch {
            _newGameState.value = ViewState.Idle
            try {
                val newGameList: List<NewGameDTO> = repository.fetchNewGames(1, 7)
                // An empty response is treated as an error but shows no toast.
                if (newGameList.isEmpty()) {
                    _newGameState.value = ViewState.Error()
                    return@launch
                }
                val groupItems = ArrayList<NewGameItem>().apply {
                    newGameList.forEachIndexed { index, group ->

                        val list = group.quickgames ?: run {
                            return@forEachIndexed
                        }

                        // With limitCount 8 and 11 games, fold holds the first 8, unfold holds all
                        // 11, and remain is 3. With exactly 8 games nothing folds.
                        val isOver = list.size > limitCount
                        // A null autoShow counts as false.
                        val showAll = group.autoShow == true
                        val fold: List<QuickGameDTO>
                        val unfold: List<QuickGameDTO>
                        val remain: Int
                        val isExpand: Boolean

                        if (isOver) {
                            // subList returns a view backed by the original list, not a copy.
                            fold = list.subList(0, limitCount)
                            unfold = list
                            remain = list.size - limitCount
                            isExpand = showAll
                        } else {
                            fold = list
                            unfold = emptyList()
                            remain = 0
                            isExpand = false
                        }

                        val item = NewGameItem(
                            title = group.name,
                            remainCount = remain,
                            collapseList = fold,
                            expandList = unfold,
                            isExpand = isExpand,
                            pos = index,
                            tabId = id?.toString(),
                            tabName = name,
                            tabPosition = pos?.toString(),
                            limitCount = limitCount,
                            currentFontLevel = currentFontLevel
                        )
                        add(item)
                    }
                }

                val resultList: ArrayList<TypedItem> = ArrayList()

                resultList.addAll(groupItems)
                resultList.add(LoadMoreItem())
                // If every group was skipped, last() throws and the catch below publishes Error.
                val lastItem = groupItems.last()
                // An expanded last group is published on its own before the full list
                if (lastItem.isExpand) {
                    val list = ArrayList<TypedItem>().apply {
                        add(lastItem)
                    }
                    // StateFlow conflates values, so a slow collector may only see the full list.
                    _newGameState.value = ViewState.Success(list)
                }

                _newGameState.value = ViewState.Success(resultList)

            } catch (throwable: Throwable) {
                // Any failure, including from the repository, ends in Error.
                _newGameState.value = ViewState.Error()
                // Only calls flagged as retries report the failure to the user.
                if (retry) {
                    _toastEventFlow.emit(UiEvent.ShowToast(StringRes.mini_common_net_error_tips))
                }
            }
        }
    }
}
