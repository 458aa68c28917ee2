/*
 * Turns three callback-based requests into suspend functions that return ApiResult instead of
 * throwing. Each function fills a params map, starts the request with execute2, and suspends until
 * its nested callback resumes the continuation with Success or Failure. getTalneLix and
 * receiveTicket send the logged-in user's openId and token, while getRecommendList sends only a
 * package name. The first two requests use mode 0 and receiveTicket uses mode 1.
 */
package talnelix

import account2.LoginState
import api.ApiUrls
import app.net.RequestFactory
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TalneLixBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TalneLixReceiveTicketBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.RecommendListBean
import result.ApiResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class TalneLixRemoteSource {
    /**
     * openId is null when LoginState has no user info, and the token is sent as returned.
     */
    suspend fun getTalneLix(): ApiResult<TalneLixBean> = suspendCancellableCoroutine { cont ->
        val params = HashMap<String, String?>()
        val userInfo = LoginState.getUserInfo()
        params["openId"] = userInfo?.openId
        val token = LoginState.getToken()
        params["vivoToken"] = token
        RequestFactory
            .newRequest(ApiUrls.talneLixUrl())
            .requestWithMode(params, 0)
            .request(TalneLixBean::class.java)
            .setCallBack(TalneLixCallback(cont))
            .execute2()
    }

    /**
     * No login fields are sent; pkgName may be null.
     */
    suspend fun getRecommendList(pkgName: String?): ApiResult<RecommendListBean> = suspendCancellableCoroutine { cont ->
        val params = HashMap<String, String?>()
        params["pkgName"] = pkgName
        RequestFactory
            .newRequest(ApiUrls.recommendUrl())
            .requestWithMode(params, 0)
            .request(RecommendListBean::class.java)
            .setCallBack(RecommendListCallback(cont))
            .execute2()
    }

    /**
     * Sends both login fields plus pkgName. It is the only call here that uses mode 1.
     */
    suspend fun receiveTicket(pkgName: String?): ApiResult<TalneLixReceiveTicketBean> = suspendCancellableCoroutine { cont ->
        val params = HashMap<String, String?>()
        val userInfo = LoginState.getUserInfo()
        params["openId"] = userInfo?.openId
        val token = LoginState.getToken()
        params["vivoToken"] = token
        params["pkgName"] = pkgName
        RequestFactory
            .newRequest(ApiUrls.receiveTicketUrl())
            .requestWithMode(params, 1)
            .request(TalneLixReceiveTicketBean::class.java)
            .setCallBack(ReceiveTicketCallback(cont))
            .execute2()
    }

    /**
     * The request must call exactly one of onSuccess or onError, because resuming a continuation
     * twice throws IllegalStateException. A resume after the coroutine was cancelled is ignored.
     */
    class TalneLixCallback(private val cont: CancellableContinuation<ApiResult<TalneLixBean>>) :
        RequestFactory.Callback<TalneLixBean> {
        override fun onSuccess(data: TalneLixBean) {
            cont.resume(ApiResult.Success(data))
        }

        override fun onError(errorCode: Int, message: String?) {
            cont.resume(ApiResult.Failure(errorCode, message))
        }

        override fun onComplete() {}
    }

    /**
     * Same bridging as TalneLixCallback, for recommend list results.
     */
    class RecommendListCallback(private val cont: CancellableContinuation<ApiResult<RecommendListBean>>) :
        RequestFactory.Callback<RecommendListBean> {
        override fun onSuccess(data: RecommendListBean) {
            cont.resume(ApiResult.Success(data))
        }

        /**
         * The server's error code and message are passed through unchanged.
         */
        override fun onError(errorCode: Int, message: String?) {
            cont.resume(ApiResult.Failure(errorCode, message))
        }

        override fun onComplete() {}
    }

    /**
     * Same bridging as TalneLixCallback, for ticket results.
     */
    class ReceiveTicketCallback(private val cont: CancellableContinuation<ApiResult<TalneLixReceiveTicketBean>>) :
        RequestFactory.Callback<TalneLixReceiveTicketBean> {
        override fun onSuccess(data: TalneLixReceiveTicketBean) {
            cont.resume(ApiResult.Success(data))
        }

        /**
         * A request error becomes a Failure value, so the caller's coroutine resumes normally
         * instead of failing.
         */
        override fun onError(errorCode: Int, message: String?) {
            cont.resume(ApiResult.Failure(errorCode, message))
        }

        /**
         * The result is delivered only through onSuccess or onError, so this has nothing to do.
         */
        override fun onComplete() {}
    }
}
