/*
 * Wraps the callback-style RequestFactory calls for the welfare page as suspend functions, each
 * suspending until its callback resumes the continuation. Every request reads the open id and
 * token from LoginState when it is built, so a call made while no user info exists sends a null
 * open id. Two result styles coexist: the activity list, VIP ticket and welfare module calls
 * resume with ApiResult.Success or ApiResult.Failure. The point mall, flash sale and sign-in calls
 * instead return the entity directly and throw on error, so their callers must catch. onComplete
 * never resumes, so only onSuccess or onError finishes a call.
 */
package welfare.api

import account2.LoginState
import api.ApiUrls
import app.net.RequestFactory
import com.vivo.minigamecenter.data.models.welfare.PointMall
import com.vivo.minigamecenter.data.models.welfare.SignInResult
import com.vivo.minigamecenter.page.welfare.bean.GetVipTicketBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareGameActivityListBean
import kotlinx.coroutines.suspendCancellableCoroutine
import result.ApiResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class WelfareRequest {
    /**
     * 福利活动游戏接口
     */
    suspend fun getWelfareGameActivityList(pkg: String) = suspendCancellableCoroutine<ApiResult<WelfareGameActivityListBean>>{
        val params = HashMap<String, String?>()
        // When LoginState.getUserInfo() is null, openId is stored as null; the token is read fresh
        // on each call.
        params["openId"] = LoginState.getUserInfo()?.openId
        params["vivoToken"] = LoginState.getToken()
        params["signalWelfareGame"] = "true"
        params["pkgName"] = pkg

        // Sent with requestWithMode and mode 0; the VIP ticket and sign-in calls use mode 1, and
        // the remaining calls use getRequest.
        RequestFactory
            .newRequest(ApiUrls.welfareGameActivityListUrl())
            .requestWithMode(params, 0)
            .request(WelfareGameActivityListBean::class.java)
            .setCallBack(object : RequestFactory.Callback<WelfareGameActivityListBean> {
                override fun onComplete() {

                }

                override fun onError(code: Int, errorMsg: String?) {
                    // A CancellableContinuation may be resumed only once, so the request must
                    // invoke onError or onSuccess, not both; a second resume throws.
                    it.resume(ApiResult.Failure(code, errorMsg))
                }

                override fun onSuccess(entity: WelfareGameActivityListBean) {
                    it.resume(ApiResult.Success(entity))
                }

            })
            .execute2()
    }

    suspend fun getPointMallCategory(
        categoryId: Long,
        index: Int,
        requestTime: Long?,
    ): PointMall =
        suspendCancellableCoroutine {
            RequestFactory.newRequest(ApiUrls.pointMallCategoryUrl())
                .getRequest(HashMap<String, String?>().apply {
                    put("openId", LoginState.getUserInfo()?.openId)
                    put("vivoToken", LoginState.getToken())
                    put("categoryId", categoryId.toString())
                    put("pageIndex", index.toString())
                    // requestTime is left out of the parameters when null rather than being sent
                    // as text.
                    if (requestTime != null) {
                        put("requestTime", requestTime.toString())
                    }
                })
                .request(PointMall::class.java)
                .setCallBack(object : RequestFactory.Callback<PointMall> {
                    override fun onComplete() {
                    }

                    override fun onError(code: Int, errorMsg: String?) {
                        // The thrown Exception carries neither the error code nor the message, so
                        // callers learn only that the request failed.
                        it.resumeWithException(Exception())
                    }

                    override fun onSuccess(entity: PointMall) {
                        it.resume(entity)
                    }
                })
                .execute2()
        }

    /**
     * 获取 VIP 券
     */
    suspend fun getVipTicket(
        ticket: String?,
        constId: String?,
    ) = suspendCancellableCoroutine<ApiResult<GetVipTicketBean>> {
        val params = HashMap<String, String?>()
        // ticket and constId are added only when non-null, under the keys ticket and constID.
        ticket?.let {
            params["ticket"] = it
        }
        constId?.let {
            params["constID"] = it
        }
        params["openId"] = LoginState.getUserInfo()?.openId
        params["vivoToken"] = LoginState.getToken()

        RequestFactory
            .newRequest(ApiUrls.vipTicketUrl())
            .requestWithMode(params, 1)
            .request(GetVipTicketBean::class.java)
            .setCallBack(object : RequestFactory.Callback<GetVipTicketBean> {
                override fun onComplete() {
                }

                override fun onError(code: Int, errorMsg: String?) {
                    it.resume(ApiResult.Failure(code, errorMsg))
                }

                override fun onSuccess(entity: GetVipTicketBean) {
                    it.resume(ApiResult.Success(entity))
                }
            }).execute2()
    }

    /**
     * 游戏闪购列表
     */
    suspend fun getSecKillItems(
        categoryId: Long,
        itemIds: List<Long>?,
        secKillItemIds: List<Long>?,
    ): PointMall =
        suspendCancellableCoroutine {
            RequestFactory.newRequest(ApiUrls.secKillItemsUrl())
                .getRequest(HashMap<String, String?>().apply {
                    put("openId", LoginState.getUserInfo()?.openId)
                    put("vivoToken", LoginState.getToken())
                    put("categoryId", categoryId.toString())
                    // Id lists are joined with commas, so [12, 34] becomes "12,34". A null list
                    // omits the key, while an empty list sends an empty string.
                    itemIds?.let { put("itemIds", it.joinToString(",")) }
                    secKillItemIds?.let { put("secKillItemIds", it.joinToString(",")) }
                })
                .request(PointMall::class.java)
                .setCallBack(object : RequestFactory.Callback<PointMall> {
                    override fun onComplete() {
                    }

                    override fun onError(code: Int, errorMsg: String?) {
                        it.resumeWithException(Exception())
                    }

                    override fun onSuccess(entity: PointMall) {
                        it.resume(entity)
                    }
                }).execute2()
        }


    /**
     * 福利中心模块
     */
    suspend fun getWelfareModule(welfareModuleCode: String) =
        suspendCancellableCoroutine<ApiResult<WelfareBean>> {
            // The module code is sent as given, and errors arrive as ApiResult.Failure carrying
            // the server's code and message.
            RequestFactory.newRequest(ApiUrls.welfareModuleUrl())
                .getRequest(HashMap<String, String?>().apply {
                    put("openId", LoginState.getUserInfo()?.openId)
                    put("vivoToken", LoginState.getToken())
                    put("welfareModuleCode", welfareModuleCode)
                }).request(WelfareBean::class.java)
                .setCallBack(object : RequestFactory.Callback<WelfareBean> {
                    override fun onComplete() {
                    }

                    override fun onError(code: Int, errorMsg: String?) {
                        it.resume(ApiResult.Failure(code, errorMsg))
                    }

                    override fun onSuccess(entity: WelfareBean) {
                        it.resume(ApiResult.Success(entity))
                    }
                }).execute2()
        }

    suspend fun signIn(
        ticket: String?,
        constId: String?,
    ): SignInResult =
        suspendCancellableCoroutine {
            val params = HashMap<String, String?>()
            ticket?.let {
                params["ticket"] = it
            }
            constId?.let {
                params["constID"] = it
            }
            params["openId"] = LoginState.getUserInfo()?.openId
            params["vivoToken"] = LoginState.getToken()

            RequestFactory
                .newRequest(ApiUrls.signInUrl())
                .requestWithMode(params, 1)
                .request(SignInResult::class.java)
                .setCallBack(object : RequestFactory.Callback<SignInResult> {
                    override fun onComplete() {
                    }

                    override fun onError(code: Int, errorMsg: String?) {
                        // Unlike the point mall calls, this exception keeps errorMsg, but the
                        // error code is dropped.
                        it.resumeWithException(Exception(errorMsg))
                    }

                    override fun onSuccess(entity: SignInResult) {
                        it.resume(entity)
                    }
                }).execute2()
        }

    companion object
}
