/*
 * Wraps two callback-based welfare requests as suspend functions that return RequestResult values
 * instead of invoking callbacks. Each function suspends inside suspendCancellableCoroutine and
 * resumes with Success or Failure once the repository or the network request reports back. The
 * games list path builds a parameter map, sends it to the welfare task server URL, and hands the
 * continuation to WelfareGamesCallback, which turns the response into the result.
 */
package com.vivo.minigamecenter.page.welfare.childpage.welfare.api

import app.platform.lib.core.account.UserManager
import app.platform.lib.core.config.HostUtils
import app.platform.lib.feature.welfare.data.remote.api.result.RequestResult
import app.platform.lib.feature.welfare.repository.ActivityRuleRepository
import app.net.RequestFactory
import com.vivo.minigamecenter.page.welfare.bean.WelfareActivityDetailBean
import com.vivo.minigamecenter.page.welfare.childpage.welfare.bean.WelfareGamesBean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class WelfareGamesApi {

    /**
     * 获取游戏详情
     */
    suspend fun getGameWelfareDetail(pkg: String?) : RequestResult<WelfareActivityDetailBean> {
        // The caller stays suspended until the repository invokes one of the two lambdas, and
        // whichever runs supplies the return value.
        return suspendCancellableCoroutine { cancellableContinuation ->
            ActivityRuleRepository.getGameActivityDetail(pkg, {
                cancellableContinuation.resume(RequestResult.Success(it))
            }, { code, msg ->
                cancellableContinuation.resume(RequestResult.Failure(code, msg))
            })
        }
    }

    /**
     * 获取福利互动游戏列表
     *
     * @param pageIndex
     * 分页索引
     */
    suspend fun getWelfareGames(pageIndex : Int, filterPkgs: String?) : RequestResult<WelfareGamesBean> {
        return suspendCancellableCoroutine { cancellableContinuation ->
            val params = HashMap<String, String?>()
            // When getLoginBean returns null, the openId entry is still put into the map, with a
            // null value.
            params["openId"] = UserManager.getLoginBean()?.openId
            // The page index is sent as text, so page 2 becomes "2".
            params["pageIndex"] = pageIndex.toString()
            params["filterPkgs"] = filterPkgs

            // The request is only sent when execute2 runs, after the callback is attached, so the
            // continuation is in place before any response can arrive.
            RequestFactory.newRequest(HostUtils.getWelfareTaskSdkServerUrl())
                .requestWithMode(params ,1)
                .request(WelfareGamesBean::class.java)
                .setCallBack(WelfareGamesCallback(cancellableContinuation))
                .execute2()
        }
    }

    /**
     * Bridges the request callback to the suspended caller. Only one of onError or onSuccess
     * may fire per request, because a second resume throws.
     */
    class WelfareGamesCallback(private val cont: CancellableContinuation<RequestResult<WelfareGamesBean>>) : RequestFactory.Callback<WelfareGamesBean> {

        /**
         * The server code and message pass through unchanged, so callers branch on the Failure
         * fields rather than catching exceptions.
         */
        override fun onError(code: Int, msg: String?) {
            cont.resume(RequestResult.Failure(code, msg))
        }

        /**
         * The parsed bean is handed over as is, including any null list or paging fields.
         */
        override fun onSuccess(entity: WelfareGamesBean) {
            cont.resume(RequestResult.Success(entity))
        }

        /**
         * The result is already delivered by onSuccess or onError, so nothing is needed here.
         */
        override fun onComplete() {
        }
    }
}
