/*
 * Wraps RequestFactory's callback-based requests in suspend functions, so each call suspends until
 * one callback resumes it with success or error. fetchGameInfo and fetchGameInfoList send the
 * login credentials and package data and return the raw response bean. fetchFavorites issues a GET
 * with only the openid and maps the favorite list to MyGameItem through GameItemMapper. Outcomes
 * come back as a DataResult, except an exception thrown while building or sending one of the two
 * info requests, which resumes the caller with an exception instead.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.data.source

import api.ApiUrls
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.FavoriteListBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import app.net.RequestFactory
import result.DataResult

class MyGameRemoteDataSource internal constructor(val ioDispatcher: CoroutineDispatcher){
    /**
     * Passes all four values as request parameters through requestWithMode with mode 1 to the info
     * URL. The caller resumes with Success carrying the whole response bean, or with Failure when
     * the request reports an error.
     */
    suspend fun fetchGameInfo(
        openId: String,
        token: String,
        pkgName: String,
        gameType: String,
    ): DataResult<MiniGameResponseBaseBean> =
        suspendCoroutine { continuation ->
            try {
                HashMap<String, String>().apply {
                    put("openid", openId)
                    put("vivotoken", token)
                    put("pkgName", pkgName)
                    put("gameType", gameType)
                }.let { params ->
                    RequestFactory.newRequest(ApiUrls.getInfoUrl())
                        .requestWithMode(params, 1)
                        .request(MiniGameResponseBaseBean::class.java)
                        .setCallBack(object : RequestFactory.Callback<MiniGameResponseBaseBean> {
                            // The error code and message are not passed on; the caller only
                            // receives a Failure holding a new Exception.
                            override fun onError(code: Int, message: String?) {
                                continuation.resume(DataResult.Failure(Exception()))
                            }

                            override fun onComplete() {
                            }

                            override fun onSuccess(entity: MiniGameResponseBaseBean) {
                                continuation.resume(DataResult.Success(entity))
                            }
                        })
                        .execute2()
                }
            } catch (e: Exception) {
                // Reached when building or executing the request throws synchronously. The
                // awaiting caller then gets a thrown Exception rather than a Failure result.
                continuation.resumeWithException(Exception())
            }
        }

    /**
     * All packages are sent as one comma-joined pkgName value to the batch URL, e.g. listOf("a",
     * "b") becomes "a,b", and an empty list sends an empty string.
     */
    suspend fun fetchGameInfoList(
        openId: String,
        token: String,
        pkgName: List<String>,
    ): DataResult<MiniGameResponseBaseBean> =
        suspendCoroutine { continuation ->
            try {
                HashMap<String, String>().apply {
                    put("openid", openId)
                    put("vivotoken", token)
                    put("pkgName", pkgName.joinToString(","))
                }.let { params ->
                    RequestFactory.newRequest(ApiUrls.getBatchInfoUrl())
                        .requestWithMode(params, 1)
                        .request(MiniGameResponseBaseBean::class.java)
                        .setCallBack(object : RequestFactory.Callback<MiniGameResponseBaseBean> {
                            override fun onError(code: Int, message: String?) {
                                continuation.resume(DataResult.Failure(Exception()))
                            }

                            override fun onComplete() {
                            }

                            override fun onSuccess(entity: MiniGameResponseBaseBean) {
                                continuation.resume(DataResult.Success(entity))
                            }
                        }).
                    execute2()
                }
            } catch (e: Exception) {
                continuation.resumeWithException(Exception())
            }
        }

    /**
     * Unlike the two info calls, this one has no try/catch, so an exception thrown while building
     * the request propagates straight out of the suspend call.
     */
    suspend fun fetchFavorites(
        openId: String
    ): DataResult<List<MyGameItem>> = suspendCoroutine { continuation ->
        HashMap<String, String>().apply {
            put("openid", openId)
        }.let { params ->
            RequestFactory.newRequest(ApiUrls.getFavoritesUrl())
                .getRequest(params)
                .request(FavoriteListBean::class.java)
                .setCallBack(object : RequestFactory.Callback<FavoriteListBean> {
                    override fun onError(code: Int, message: String?) {
                        continuation.resume(DataResult.Failure(Exception()))
                    }

                    override fun onComplete() {
                    }

                    override fun onSuccess(entity: FavoriteListBean) {
                        // Each favorite's list position becomes its exposure source, so the third
                        // entry gets "2". A null quickgames list yields an empty Success rather
                        // than a Failure.
                        val newResult = entity.quickgames?.mapIndexed { index, favoriteBean ->
                            GameItemMapper.toMyGameItem(favoriteBean, "$index")
                        }?: emptyList()
                        continuation.resume(DataResult.Success(newResult))
                    }

                })
                .execute2()
        }
    }

    companion object {
    }
}
