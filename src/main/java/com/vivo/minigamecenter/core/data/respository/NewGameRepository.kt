/*
 * Fetches one page of NewGameDTO items from the server as a suspend call. fetchNewGames builds the
 * query parameters and sends a GET through RequestFactory. NewGameCallback then resumes the
 * suspended coroutine with either the list or an ApiException.
 */
package com.vivo.minigamecenter.core.data.respository

import api.ApiUrls
import com.vivo.minigamecenter.core.data.dto.newgame.NewGameDTO
import com.vivo.minigamecenter.core.data.dto.newgame.NewGameResult
import com.vivo.minigamecenter.core.data.model.ApiException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import app.net.RequestFactory

class NewGameRepository {

    /**
     * Suspends until NewGameCallback resumes cont. Both numbers are sent as decimal strings, so
     * pageIndex 2 becomes "2".
     */
    suspend fun fetchNewGames(pageIndex: Int, newGameDays: Int): List<NewGameDTO> =
        suspendCoroutine { cont ->
            val param = HashMap<String, String>().apply {
                put("pageIndex", pageIndex.toString())
                put("newGameDays", newGameDays.toString())
            }
            RequestFactory.newRequest(ApiUrls.newGameUrl())
                .getRequest(param)
                .request(NewGameResult::class.java)
                .setCallBack(NewGameCallback(cont))
                .execute2()
        }

    companion object {
    }

    class NewGameCallback(private val cont: Continuation<List<NewGameDTO>>) :
        RequestFactory.Callback<NewGameResult> {

        override fun onError(code: Int, error: String?) {
            // A null error message becomes an empty string, and the caller of fetchNewGames sees
            // this as a thrown ApiException.
            cont.resumeWithException(ApiException(code, error ?: ""))
        }

        override fun onComplete() {
        }

        override fun onSuccess(entity: NewGameResult) {
            // A null newGames field yields an empty list, so a successful fetch never returns
            // null.
            cont.resume(entity.newGames ?: emptyList())
        }
    }
}
