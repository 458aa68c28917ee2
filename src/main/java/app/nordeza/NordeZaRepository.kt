/*
 * Fetches games related to a package from the server as a suspend call. loadRelatedGames sends
 * pkgName as a GET parameter to URL and stays suspended until NordeZaCallback resumes it with a
 * game list or an Error.
 */
package app.nordeza

import app.net.RequestFactory
import app.network.ServerConfig
import com.vivo.minigamecenter.apf.loading.data.RecommendGameList
import com.vivo.minigamecenter.core.bean.GameBean
import result2.Result2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class NordeZaRepository {

    suspend fun loadRelatedGames(pkgName: String): Result2<List<GameBean>> {
        // The request must call exactly one of onError or onSuccess: if neither is called the
        // caller stays suspended, and a second resume throws IllegalStateException.
        return suspendCoroutine { continuation ->
            val params = hashMapOf<String, String>().apply {
                put("pkgName", pkgName)
            }
            RequestFactory
                .newRequest(URL)
                .getRequest(params)
                .request(RecommendGameList::class.java)
                .setCallBack(NordeZaCallback(continuation))
                .execute2()
        }
    }

    private class NordeZaCallback(private val cont: Continuation<Result2<List<GameBean>>>) : RequestFactory.Callback<RecommendGameList> {
        override fun onError(code: Int, message: String?) {
            cont.resume(Result2.Error(Exception()))
        }

        override fun onComplete() {
        }

        override fun onSuccess(entity: RecommendGameList) {
            // A null quickgames becomes an empty list, so Success always carries a list.
            cont.resume(Result2.Success(entity.quickgames ?: listOf()))
        }

    }

    companion object {
        val URL: String = ServerConfig.baseUrl + "api/apk/relateGameRecommend"
    }

}
