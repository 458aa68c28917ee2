/*
 * Wraps callback-based network requests from RequestFactory in suspend functions and reads the
 * cached home page from local JSON storage. Each fetch builds a GET parameter map and attaches a
 * callback that resumes the suspended caller with the parsed bean, or makes the call throw
 * ApiException carrying the error code and message. It then starts the request with execute2. Home
 * page results, whether from the network or the cache, pass through isEmptyPage, so a page with no
 * content becomes null. The class keeps no shared state, and each callback owns exactly one
 * continuation.
 */
package com.vivo.minigamecenter.top.data

import account2.LoginState
import api.ApiUrls
import com.vivo.minigamecenter.core.bean.RealNameStateBean
import com.vivo.minigamecenter.core.data.dto.RandomPlayDTO
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import app.device.NetworkUtils
import com.vivo.minigamecenter.top.bean.TopPageDataBean
import com.vivo.minigamecenter.top.childpage.cachegame.bean.CacheGamesBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import app.net.RequestFactory

class HomeRepository {

    /**
     * Resumes with null when the server returns a page that isEmptyPage rejects. On error it
     * throws ApiException, with a null message replaced by an empty string.
     */
    suspend fun fetchHomePage(
        openId: String?,
        vivoToken: String?,
        from: String?
    ): TopPageDataBean? = suspendCoroutine { continuation ->
        val params = HashMap<String, String?>()
        params["openId"] = openId
        // Only the first page is ever requested.
        params["pageIndex"] = "1"
        params["vivoToken"] = vivoToken
        params["from"] = from
        params["dataVersion"] = "newHomePage"
        val networkType = NetworkUtils.getNetworkType()
        // The connection type is sent as the string form of whatever NetworkUtils reports.
        params["connectType"] = networkType.toString()
        RequestFactory
            .newRequest(ApiUrls.getHomePageUrl())
            .getRequest(params)
            .request(TopPageDataBean::class.java)
            .setCallBack(object : RequestFactory.Callback<TopPageDataBean> {
                override fun onError(code: Int, message: String?) {
                    continuation.resumeWithException(ApiException(code, message ?: ""))
                }

                // Left empty on purpose: a suspendCoroutine continuation may be resumed only once,
                // so resuming only in onSuccess or onError keeps that rule.
                override fun onComplete() {
                }

                override fun onSuccess(entity: TopPageDataBean) {
                    if (!isEmptyPage(entity)) {
                        continuation.resume(entity)
                    } else {
                        continuation.resume(null)
                    }

                }
            })
            .execute2()
    }


    /**
     * Never returns null; a failed request throws ApiException instead.
     */
    suspend fun fetchCacheGames(): CacheGamesBean {
        return suspendCoroutine { continuation ->
            val params = HashMap<String, String>()
            params["type"] = "4"
            RequestFactory
                .newRequest(ApiUrls.getCacheGamesUrl())
                .getRequest(params)
                .request(CacheGamesBean::class.java)
                .setCallBack(CacheGamesCallback(continuation))
                .execute2()
        }
    }

    /**
     * Uses the same emptiness rule as fetchHomePage, so a missing cache entry and an empty one
     * both yield null.
     */
    suspend fun getPageLocalCache(): TopPageDataBean? {
        val localCache = LocalJsonCache
            .getAsync("page_home_recommend", TopPageDataBean::class.java)

        return if (localCache != null && !isEmptyPage(localCache)) {
            localCache
        } else {
            null
        }
    }

    suspend fun fetchRandomPlay(): RandomPlayDTO? {
        return suspendCoroutine { continuation ->
            val params = null
            RequestFactory
                .newRequest(ApiUrls.getRandomPlayUrl())
                .getRequest(params)
                .requestWithConverter(RandomPlayDTO::class.java, RandomPlayDTO.serializer())
                .setCallBack(RandomPlayCallback(continuation))
                .execute2()
        }
    }

    /**
     * Resumes with the parsed DTO or throws ApiException; onComplete does nothing.
     */
    private class RandomPlayCallback(private val continuation: Continuation<RandomPlayDTO?>) :
        RequestFactory.Callback<RandomPlayDTO> {
        override fun onSuccess(entity: RandomPlayDTO) {
            continuation.resume(entity)
        }

        override fun onError(code: Int, message: String?) {
            continuation.resumeWithException(ApiException(code, message ?: ""))
        }

        override fun onComplete() {

        }
    }

    /**
     * Returns true only when all four lists are null or empty. For example, empty banners, empty
     * modules, null tabs and a null recentPlayGame give true, while a single banner gives false.
     */
    private fun isEmptyPage(pageData: TopPageDataBean): Boolean {
        return pageData.banners.isNullOrEmpty() && pageData.modules.isNullOrEmpty() && pageData.tabs.isNullOrEmpty() && pageData.recentPlayGame?.recentlyLikePlayGames.isNullOrEmpty()
    }

    /**
     * Same pattern as RandomPlayCallback, but the result type is non-null.
     */
    private class CacheGamesCallback(private val continuation: Continuation<CacheGamesBean>) :
        RequestFactory.Callback<CacheGamesBean> {
        override fun onSuccess(entity: CacheGamesBean) {
            continuation.resume(entity)
        }

        override fun onError(code: Int, message: String?) {
            continuation.resumeWithException(ApiException(code, message ?: ""))
        }

        override fun onComplete() {
        }

    }

    /**
     * Resumes with the real-name state or throws ApiException; onComplete is ignored.
     */
    private class RealNameStateCallback(private val continuation: Continuation<RealNameStateBean>) :
        RequestFactory.Callback<RealNameStateBean> {
        override fun onSuccess(entity: RealNameStateBean) {
            continuation.resume(entity)
        }

        override fun onError(code: Int, message: String?) {
            continuation.resumeWithException(ApiException(code, message ?: ""))
        }

        override fun onComplete() {
        }

    }

    suspend fun fetchRealNameState(): RealNameStateBean {
        return suspendCoroutine { continuation ->
            val params = HashMap<String, String?>()
            // The openId comes from the current login state and may be null, which the map allows.
            params["openId"] = LoginState.getOpenId()
            RequestFactory
                .newRequest(ApiUrls.getRealNameStateUrl())
                .getRequest(params)
                .request(RealNameStateBean::class.java)
                .setCallBack(RealNameStateCallback(continuation))
                .execute2()
        }
    }

}
