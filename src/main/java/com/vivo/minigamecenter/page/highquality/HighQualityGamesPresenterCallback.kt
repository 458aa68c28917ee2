/*
 * Adapts the request library's callback to a suspended coroutine: onSuccess resumes it with the
 * parsed response, and onError resumes it with an ApiException carrying the code and message,
 * where a null message becomes an empty string.
 */
package com.vivo.minigamecenter.page.highquality

import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.page.highquality.data.HQResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import app.net.RequestFactory

class HighQualityGamesPresenterCallback(private val continuation: Continuation<HQResponse>) : RequestFactory.Callback<HQResponse> {
    override fun onError(errorCode: Int, errorMsg: String?) {
        continuation.resumeWithException(ApiException(errorCode, errorMsg ?: ""))
    }

    override fun onComplete() {
        // ignore default
    }

    override fun onSuccess(entity: HQResponse) {
        continuation.resume(entity)
    }
}
