/*
 * Fetches games related to a package name through NordeZaService inside viewModelScope, then
 * publishes up to maxItems of them as RecommendGameItem entries through recommendGameItemList. A
 * non-success result, or too few games, publishes an empty list instead. loading becomes true only
 * when items are published. state is an ObservableInt starting at 1, which this class only
 * exposes.
 */
package com.vivo.minigamecenter.apf.loading.viewmodel

import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.nordeza.NordeZaService
import com.vivo.minigamecenter.apf.loading.data.RecommendGameItem
import com.vivo.minigamecenter.core.bean.GameBean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import result2.Result2

class ApfLoadingViewModel : ViewModel() {

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    private val repository: NordeZaService = NordeZaService(ioDispatcher)
    private val loadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = loadingState
    private val recommendGameItems = MutableLiveData<List<RecommendGameItem>>()
    val recommendGameItemList: LiveData<List<RecommendGameItem>> get() = recommendGameItems
    private val state = ObservableInt(1)

    fun getState(): ObservableInt {
        return state
    }

    fun loadRecommendGames(pkg: String, maxItems: Int) {
        try {
            viewModelScope.launch() {
                val result = repository.loadRelatedGames(pkg)
                if (result is Result2.Success) {
                    // The unchecked cast trusts the result data to be a GameBean list. Setting
                    // LiveData.value here is allowed because viewModelScope runs on the main
                    // dispatcher.
                    publishRecommendGames(result.data as List<GameBean>, maxItems)
                } else {
                    clearRecommendList()
                }
            }
        } catch (e: Exception) {
            clearRecommendList()
        }
    }

    private fun clearRecommendList() {
        recommendGameItems.value = emptyList()
    }

    /**
     * A list shorter than maxItems is dropped entirely, and loadingState is not touched. For
     * example, with maxItems 4, three games publish an empty list, while six games publish the
     * first four with positions "0" to "3".
     */
    private fun publishRecommendGames(list: List<GameBean>, maxItems: Int) {
        if (list.size < maxItems) {
            recommendGameItems.value = emptyList()
        } else {
            recommendGameItems.value = list.take(maxItems)
                .mapIndexed { index, item ->
                    RecommendGameItem(item, index.toString())
                }
            loadingState.value = true
        }

    }

}
