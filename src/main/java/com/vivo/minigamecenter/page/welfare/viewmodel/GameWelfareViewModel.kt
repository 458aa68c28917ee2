/*
 * Holds the welfare page's request state. Each request runs in viewModelScope and takes its
 * results from WelfareRepository. Results go into private MutableLiveData, which is exposed
 * read-only. Activity and VIP-ticket requests collect a flow of ApiResult, sending Success data
 * and Failure messages to separate holders, while sign-in wraps one suspending call in a Kotlin
 * Result. The clear methods set holders back to null, and observers receive that null like any
 * other value.
 */
package com.vivo.minigamecenter.page.welfare.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vivo.minigamecenter.data.models.welfare.SignInResult
import com.vivo.minigamecenter.page.welfare.bean.GetVipTicketBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareGameActivityListBean
import com.vivo.minigamecenter.page.welfare.repository.WelfareRepository
import kotlinx.coroutines.launch
import result.ApiResult

/**
 * 游戏福利ViewModel
 */
class GameWelfareViewModel : ViewModel() {
    private val repository = WelfareRepository()

    private val activityList = MutableLiveData<WelfareGameActivityListBean?>(null)
    val activityData: LiveData<WelfareGameActivityListBean?> get() = activityList

    private val activityError = MutableLiveData<String?>(null)
    val activityErrorData: LiveData<String?> get() = activityError

    private val ticketError = MutableLiveData<String?>(null)
    val ticketErrorData: LiveData<String?> get() = ticketError
    /**
     * Created without an initial value, so observers get nothing until a request or clearVipTicket
     * sets it; the other holders start at null.
     */
    private val vipTicket = MutableLiveData<GetVipTicketBean?>()
    val vipTicketData: LiveData<GetVipTicketBean?> get() = vipTicket

    /**
     * Every emission overwrites one holder, so an earlier Success and a later Failure can both
     * stay set. Any exception stops collection and stores a fixed network-error message instead.
     */
    fun getActivityByPkgName(pkgName: String) = viewModelScope.launch {
        try {
            repository.getActivityByPkgName(pkgName).collect { value ->
                when (value) {
                    is ApiResult.Success -> activityList.value = value.data
                    is ApiResult.Failure -> activityError.value = value.error
                }
            }
        } catch (e: Exception) {
            activityError.value = "网络错误"
        }
    }
    /**
     * Same routing as getActivityByPkgName; both arguments default to null and pass to the
     * repository unchanged.
     */
    fun getVipTicket(ticket: String? = null, constId: String? = null) = viewModelScope.launch {
        try {
            repository.getVipTicket(ticket, constId).collect { value ->
                when (value) {
                    is ApiResult.Success -> vipTicket.value = value.data
                    is ApiResult.Failure -> ticketError.value = value.error
                }
            }
        } catch (e: Exception) {
            ticketError.value = "网络错误"
        }
    }
    fun clearActivityList() {
        activityList.value = null
    }

    fun clearActivityError() {
        activityError.value = null
    }

    fun clearTicketError() {
        ticketError.value = null
    }

    fun clearVipTicket() {
        vipTicket.value = null
    }

    private val _signInState = MutableLiveData<Result<SignInResult>?>(null)
    val signInState: LiveData<Result<SignInResult>?> = _signInState

    /**
     * Unlike the flow requests, this awaits a single value, and a failure stores the exception
     * itself rather than a message.
     */
    fun signIn(ticket: String? = null, constId: String? = null) = viewModelScope.launch {
        try {
            val result = repository.signIn(ticket, constId)
            _signInState.value = Result.success(result)
        } catch (e: Exception) {
            _signInState.value = Result.failure(e)
        }
    }
}
