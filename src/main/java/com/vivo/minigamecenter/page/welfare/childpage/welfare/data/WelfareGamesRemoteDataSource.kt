/*
 * Wraps each WelfareGamesApi call in a cold Flow. The flow emits that call's single ApiResult. The
 * request runs only when a collector starts, and it runs again on every new collection.
 */
package com.vivo.minigamecenter.page.welfare.childpage.welfare.data

import result.ApiResult
import com.vivo.minigamecenter.page.welfare.bean.WelfareActivityDetailBean
import com.vivo.minigamecenter.page.welfare.childpage.welfare.api.WelfareGamesApi
import com.vivo.minigamecenter.page.welfare.childpage.welfare.bean.WelfareGamesBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class WelfareGamesRemoteDataSource {

    private val api = WelfareGamesApi()

    fun getWelfareGames(pageIndex: Int, filterPackages: String): Flow<ApiResult<WelfareGamesBean>> = flow {
        emit(api.getWelfareGames(pageIndex, filterPackages))
    }

    fun getGameWelfareDetail(pkgName: String?): Flow<ApiResult<WelfareActivityDetailBean>> = flow {
        emit(api.getGameWelfareDetail(pkgName))
    }
}
