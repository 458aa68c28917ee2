/*
 * Wraps one WelfareRequest and exposes its calls in two styles. Activity list, VIP ticket and
 * welfare module queries come back as cold Flows, each emitting a single ApiResult. Point mall,
 * seckill and sign-in calls are suspend functions that return the API's result directly. Nothing
 * here catches errors, so any exception the API throws reaches the caller.
 */
package com.vivo.minigamecenter.page.welfare.repository

import com.vivo.minigamecenter.data.models.welfare.PointMall
import com.vivo.minigamecenter.data.models.welfare.SignInResult
import com.vivo.minigamecenter.page.welfare.bean.GetVipTicketBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareGameActivityListBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import welfare.api.WelfareRequest
import result.ApiResult

class WelfareRepository{
    /**
     * The single request object is shared by every method of this repository.
     */
    private val api = WelfareRequest()

    fun getActivityByPkgName(pkgName: String):Flow<ApiResult<WelfareGameActivityListBean>>{
        // The request starts only when the Flow is collected, and a second collect sends it again.
        return flow {
            emit(api.getWelfareGameActivityList(pkgName))
        }
    }

    /**
     * Unlike the Flow methods, this call runs at once in the caller's coroutine. The nullable page
     * is forwarded as is.
     */
    suspend fun queryPointMall(id:Long,businessGroup:Int,page: Long?):PointMall{
        return api.getPointMallCategory(id,businessGroup,page)
    }

    fun getVipTicket(ticket:String?,constId:String?):Flow<ApiResult<GetVipTicketBean>>{
        return flow { emit(api.getVipTicket(ticket,constId)) }
    }

    /**
     * The ids and sub-ids lists are forwarded as is. Any pairing between them is left to the API.
     */
    suspend fun queryPointMallByIds(id:Long,itemIds:List<Long>,itemSubIds:List<Long>):PointMall{
        return api.getSecKillItems(id,itemIds,itemSubIds)
    }

    fun queryWelfareModule(code:String):Flow<ApiResult<WelfareBean>> {
        return flow {
            emit(api.getWelfareModule(code))
        }
    }

    /**
     * Both ids may be null and are passed through without checks.
     */
    suspend fun signIn(signInRecordId:String?,skuId:String?):SignInResult{
        return api.signIn(signInRecordId,skuId)
    }
}
