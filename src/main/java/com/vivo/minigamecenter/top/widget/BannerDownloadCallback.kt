/*
 * Turns the callback-based game-info request into a coroutine result. An error resumes with an
 * ApiException. A success resumes with the first returned game, or with null when the list is null
 * or empty. onComplete does nothing.
 */
package com.vivo.minigamecenter.top.widget

import app.ui2.ListUtils
import com.vivo.minigamecenter.core.bean.DownloadBean
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.data.model.ApiException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import app.net.RequestFactory
import com.vivo.ic.VLog

class BannerDownloadCallback(private val continuation: Continuation<GameBean?>) :
    RequestFactory.Callback<DownloadBean> {

    companion object {
        private const val TAG = "BannerCardView"
    }

    override fun onError(code: Int, msg: String?) {
        continuation.resumeWithException(ApiException(code, msg ?: ""))
    }

    override fun onComplete() {
    }

    override fun onSuccess(entity: DownloadBean) {
        // Only the first game is used, since the request names exactly one package.
        if (!ListUtils.isNullOrEmpty(entity.games)) {
            continuation.resume(entity.games?.getOrNull(0))

        } else {
            VLog.d(TAG, "plugin apk game info is null")
            continuation.resume(null)
        }
    }


}
