/*
 * Exposes three remote requests as single-value flows of ApiResult, and reads a TalneLixBean
 * directly from a local provider.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.repository

import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TalneLixBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TalneLixReceiveTicketBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.RecommendListBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import talnelix.TalneLixRemoteSource
import nordavan.TalneLixProvider
import result.ApiResult

class TalneLixRepository {
    private val remoteSource = TalneLixRemoteSource()
    private val localSource = TalneLixProvider()//本地数据

    /**
     * The flow is cold, so the remote request runs each time a collector collects it, emits one
     * result and completes.
     */
    fun getTalneLixResult(): Flow<ApiResult<TalneLixBean>> = flow {
        emit(remoteSource.getTalneLix())
    }

    /**
     * A null pkgName is passed to the remote source unchanged.
     */
    fun getRecommendList(pkgName: String?): Flow<ApiResult<RecommendListBean>> = flow {
        emit(remoteSource.getRecommendList(pkgName))
    }

    fun receiveTicket(pkgName: String?): Flow<ApiResult<TalneLixReceiveTicketBean>> = flow {
        emit(remoteSource.receiveTicket(pkgName))
    }

    /**
     * This read is not wrapped in a flow and runs immediately on the caller's thread.
     */
    fun getTalneLixBean(): TalneLixBean = localSource.getTalneLixBean()
}
