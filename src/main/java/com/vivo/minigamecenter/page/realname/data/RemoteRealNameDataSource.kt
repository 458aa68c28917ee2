/*
 * Turns a callback-based GET request into a suspend function. fetchRealNameInfo sends the login's
 * openId and token and suspends. The private callback then resumes the coroutine with Success or
 * Failure from onSuccess or onError, while onComplete does nothing.
 */
package com.vivo.minigamecenter.page.realname.data

import com.vivo.minigamecenter.common.bean.RealNameInfo
import account2.LoginState
import app.net.RequestFactory
import api.ApiUrls
import result.DataResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RemoteRealNameDataSource {
    suspend fun fetchRealNameInfo(): DataResult<RealNameInfo> = suspendCoroutine {
        val params = hashMapOf<String, String?>().apply {
            // The map takes nullable values, so a missing openId or token is sent as null rather
            // than failing here.
            put("openId", LoginState.getOpenId())
            put("token", LoginState.getToken())
        }
        val realNameRequest = RequestFactory.newRequest(ApiUrls.instance.getRealNameInfoUrl())
            .getRequest(params)
            .request(RealNameInfo::class.java)
            .setCallBack(RemoteRealNameCallback(it))
        realNameRequest.execute2()
    }

    private class RemoteRealNameCallback(
        private val continuation: Continuation<DataResult<RealNameInfo>>
    ) : RequestFactory.Callback<RealNameInfo> {
        override fun onError(code: Int, message: String?) {
            // The error code and message are not kept, and the caller only sees a Failure with an
            // empty Exception.
            continuation.resume(DataResult.Failure(Exception()))
        }

        override fun onComplete() {
        }

        override fun onSuccess(entity: RealNameInfo) {
            continuation.resume(DataResult.Success(entity))
        }
    }
}
