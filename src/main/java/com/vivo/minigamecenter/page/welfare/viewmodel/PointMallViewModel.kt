/*
 * Loads a points-mall list page by page from WelfareRepository, turns each item into a card view
 * model chosen by its play method, and publishes the results through LiveData. The first page
 * comes either from a preloaded module via applyModule or from a fresh query. Each later page
 * reuses the stored page number and request time. refreshVisibleItems re-queries a set of ids and
 * publishes them keyed by id, with an atomic flag so that only one refresh runs at a time. Every
 * server response also shifts TickTimer's offset.
 */
package com.vivo.minigamecenter.page.welfare.viewmodel

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.grid.TypedItem
import app.ui.base.TickTimer
import app.welfare2.AddMoneyViewData
import app.welfare2.BillBoardViewData
import app.welfare2.ExchangeViewData
import app.welfare2.LotteryViewData
import app.welfare2.OffsetCashViewData
import app.welfare2.SKViewData
import app.welfare2.SimpleItemViewData
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.data.models.welfare.PointMallSimpleItem
import com.vivo.minigamecenter.page.welfare.repository.WelfareRepository
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

class PointMallViewModel: ViewModel() {

    /**
     * Each load publishes only that page's items plus its page number; nothing here appends pages
     * together.
     */
    private val pagingResult = MutableLiveData<PagingData>()
    private val pagingDataLive: LiveData<PagingData> = pagingResult
    private val hasNextResult = MutableLiveData<Boolean>()
    private val hasNextLive: LiveData<Boolean> = hasNextResult
    private val loadingResult = MutableLiveData<Boolean>()
    private val loadingLive: LiveData<Boolean> = loadingResult

    private val refreshingResult = MutableLiveData<Boolean>()
    private val refreshingLive: LiveData<Boolean> = refreshingResult


    private val visibleItemsResult = MutableLiveData<Map<String, TypedItem>>()
    private val visibleItemsLive: LiveData<Map<String, TypedItem>> = visibleItemsResult

    private val repository = WelfareRepository()

    /**
     * Updated only after a successful load or applyModule, so loadNextPage always asks for the
     * page after the last success.
     */
    private var currentPage: Int = 1
    /**
     * Taken from the last response or module and passed with next-page queries; loadFirstPage
     * sends null instead.
     */
    private var requestTime: Long? = 0
    val refreshing: LiveData<Boolean> get() = refreshingLive
    private val refreshFlag = AtomicBoolean(false)
    val hasNext: LiveData<Boolean> get() = hasNextLive
    val loading: LiveData<Boolean> get() = loadingLive
    val pagingData: LiveData<PagingData> get() = pagingDataLive

    val visibleItems: LiveData<Map<String, TypedItem>> get() = visibleItemsLive


    /**
     * Called when a load fails or no type is given: a failed page 3 sets refreshing to true, while
     * a failed page 1 sets it to false.
     */
    fun checkPageNumber(currentPage: Int)  {
        refreshingResult.value = currentPage > 1
    }

    /**
     * A null list yields an empty result, and the input order is kept; play methods other than 1,
     * 3 and 4 all become exchange cards.
     */
    private fun convertSimpleItems(simpleItemList: List<PointMallSimpleItem>?, tabName: String?): List<SimpleItemViewData> {
        if (simpleItemList == null) {
            return emptyList()
        }

        val list = ArrayList<SimpleItemViewData>(simpleItemList.size)

        simpleItemList.forEach {
            // The play method decides which card type is shown
            val viewData: SimpleItemViewData = when (it.playMethod) {
                1 -> LotteryViewData(it, tabName)
                3 -> AddMoneyViewData(it, tabName)
                4 -> OffsetCashViewData(it, tabName)
                else -> ExchangeViewData(it, tabName)
            }
            list.add(viewData)
        }

        return list
    }

    fun getPointMall(type: Long?, pageNumber: Int, tabName: String?, requestTime: Long? = null) = viewModelScope.launch {
        try {
            if (type == null) {
                checkPageNumber(pageNumber)
                return@launch
            }

            // Only the first page toggles loading, so paging further never shows the full loading
            // state.
            if (pageNumber == 1) {
                loadingResult.value = true
            }
            val result = repository.queryPointMall(type, pageNumber, requestTime)
            // Offset is server time minus device uptime, for example a responseTime of 5000 at
            // elapsedRealtime 3000 gives 2000.
            TickTimer.setOffset(result.responseTime - SystemClock.elapsedRealtime())
            val list = ArrayList<TypedItem>()
            list.addAll(convertSimpleItems(result.simpleItemList, tabName))
            if (pageNumber == 1) {
                loadingResult.value = false
            }
            pagingResult.value = PagingData(list, pageNumber)
            hasNextResult.value = result.hasNext
            // Stored last, so a failure leaves the old page and request time in place and a retry
            // asks for the same page again.
            currentPage = pageNumber
            this@PointMallViewModel.requestTime = result.requestTime
        } catch (e: Exception) {
            if (pageNumber == 1) {
                loadingResult.value = false
            }
            checkPageNumber(pageNumber)
        }

    }

    fun loadFirstPage(type: Long?, tabName: String?) {
        getPointMall(type, 1, tabName)
    }

    /**
     * Builds page 1 without a request: the seckill card comes first if present, then the
     * billboard, then the simple items. A null module gives an empty page, hasNext false and a
     * null requestTime.
     */
    fun applyModule(module: PointMallModule?, tabName: String?) {
        val list = ArrayList<TypedItem>()

        if (!module?.secKillItemList.isNullOrEmpty()) {
            list.add(SKViewData(module?.secKillItemList.orEmpty(), tabName))
        }
        if (null != module?.pointMallBillBoard) {
            list.add(BillBoardViewData(module.pointMallBillBoard, tabName))
        }
        list.addAll(convertSimpleItems(module?.simpleItemList, tabName))

        pagingResult.value = PagingData(list, 1)
        hasNextResult.value = module?.hasNext ?: false
        currentPage = 1
        requestTime = module?.requestTime
    }

    fun loadNextPage(type: Long?, tabName: String?) {
        getPointMall(type, currentPage + 1, tabName, requestTime)
    }

    fun refreshVisibleItems(tabName: String?,type: Long?, normalIds: List<Long>, skIds: List<Long>) = viewModelScope.launch {
        if (type == null) {
            return@launch
        }

        // If a refresh is already running, this call returns at once instead of queueing.
        if (!refreshFlag.compareAndSet(false, true)) {
            return@launch
        }

        try {
            val result = repository.queryPointMallByIds(type, normalIds, skIds)
            TickTimer.setOffset(result.responseTime - SystemClock.elapsedRealtime())
            // Insertion order is kept, with the seckill entry under "sk" first. An item whose id
            // repeats overwrites the earlier entry under the same key.
            val map = LinkedHashMap<String, TypedItem>()
            if (!result.secKillItemList.isNullOrEmpty()) {
                map["sk"] = SKViewData(result.secKillItemList, tabName)
            }

            val list = convertSimpleItems(result.simpleItemList, tabName)
            list.forEach {
                map[it.simpleItem.itemId.toString()] = it
            }

            visibleItemsResult.value = map
            refreshFlag.set(false)
        } catch (e: Exception) {
            // The flag is cleared on failure too, otherwise every later refresh would be skipped.
            refreshFlag.set(false)
        }


    }



}
