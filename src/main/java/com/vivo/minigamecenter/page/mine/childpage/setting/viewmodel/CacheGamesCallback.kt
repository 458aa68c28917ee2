/*
 * Bridges the network library's callback interface to a coroutine: a successful response resumes
 * the suspended caller with the parsed bean, and an error makes the caller throw an ApiException
 * built from the code and message.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting.viewmodel

import app.net.RequestFactory
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.top.childpage.cachegame.bean.CacheGamesBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CacheGamesCallback(
    private val continuation: Continuation<CacheGamesBean>
) : RequestFactory.Callback<CacheGamesBean> {
    override fun onSuccess(entity: CacheGamesBean) {
        continuation.resume(entity)
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        continuation.resumeWithException(ApiException(errorCode, errorMsg ?: ""))
    }

    override fun onComplete() {
    }
}
