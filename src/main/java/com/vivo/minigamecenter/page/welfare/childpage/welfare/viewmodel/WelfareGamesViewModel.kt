/*
 * Loads welfare game activities page by page and looks up welfare detail for one game, publishing
 * the outcomes through LiveData fields. Each page request sends pageIndex and a comma-joined list
 * of every package name received so far. A non-empty page advances pageIndex, appends its names
 * and posts the data. An empty or failed page only signals refresh on page 1 or load-more on later
 * pages. A detail request posts the bean on success or the message on failure.
 */
package com.vivo.minigamecenter.page.welfare.childpage.welfare.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.module.page.welfare.child.games.core.livedata.SharedSingleLiveData
import result.ApiResult
import app.module.page.welfare.child.games.core.repository.WelfareGamesRepository
import com.vivo.minigamecenter.page.welfare.bean.WelfareActivityDetailBean
import com.vivo.minigamecenter.page.welfare.childpage.welfare.bean.WelfareGamesBean
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class WelfareGamesViewModel : ViewModel() {

    private val repository: WelfareGamesRepository = WelfareGamesRepository()
    val welfareGamesLiveData = SharedSingleLiveData<WelfareGamesBean?>()
    val gameWelfareDetailLiveData = MutableLiveData<WelfareActivityDetailBean>()
    val errorLiveData = MutableLiveData<String?>()
    val loadMoreLiveData = MutableLiveData<Unit>()
    val refreshLiveData = MutableLiveData<Unit>()
    /**
     * This is the next page to request. Only a non-empty success increments it, so an empty or
     * failed page is requested again with the same index.
     */
    var pageIndex = 1

    // Package names already loaded, sent as a filter with the next page request
    var pkgNames = mutableListOf<String>()

    override fun onCleared() {
        super.onCleared()
    }

    fun getWelfareGameUiBean() {
        viewModelScope.launch {
            repository.getWelfareGames(
                pageIndex,
                pkgNames.joinToString(separator = ",")
            )
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            // The == true check sends a null data or a null list to the else
                            // branch, which still increments pageIndex and posts the null data.
                            if (result.data?.gameActivities?.isEmpty() == true) {
                                // A pageIndex of 1 means nothing has loaded yet, so the result
                                // ends a refresh rather than a load-more.
                                if (pageIndex == 1) {
                                    refreshLiveData.value = Unit
                                } else {
                                    loadMoreLiveData.value = Unit
                                }
                            } else {
                                // For example, if page 1 returns packages a and b, pageIndex
                                // becomes 2 and the next request sends the filter "a,b".
                                pageIndex++
                                result.data?.gameActivities?.map { it.pkgName }?.let {
                                    pkgNames.addAll(it)
                                }
                                welfareGamesLiveData.value = result.data
                            }
                        }
                        is ApiResult.Failure -> {
                            // A failure leaves pageIndex and pkgNames unchanged, so the next call
                            // repeats the same request.
                            if (pageIndex == 1) {
                                refreshLiveData.value = Unit
                            } else {
                                loadMoreLiveData.value = Unit
                            }
                        }
                    }
                }
        }
    }

    fun getGameWelfareDetail(pkgName: String?) {
        viewModelScope.launch {
            repository.getGameWelfareDetail(pkgName)
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            gameWelfareDetailLiveData.value = result.data
                        }
                        is ApiResult.Failure -> {
                            errorLiveData.value = result.msg
                        }
                    }
                }
        }
    }
}
