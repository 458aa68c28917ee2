/*
 * Gives the favorites page one entry point over the remote and local data sources, creating both
 * with the same dispatcher. The info requests read the openid and token from LoginState at call
 * time and send an empty string when either is null. getRemoteFavorites, by contrast, takes its
 * openid from the caller.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.data.source

import account2.LoginState
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import kotlinx.coroutines.CoroutineDispatcher
import result.DataResult

class MyGameRepository (ioDispatcher: CoroutineDispatcher)
{
    val remoteDataSource = MyGameRemoteDataSource(ioDispatcher)
    val localDataSource = MyFavLocalDataSource(ioDispatcher)
    suspend fun requestGameInfo(
        pkgName: String, gameType: String
    ): DataResult<MiniGameResponseBaseBean> {
        return remoteDataSource.fetchGameInfo(
            LoginState.getOpenId() ?: "",
            LoginState.getToken() ?: "",
            pkgName,
            gameType
        )
    }

    suspend fun getLocalFavorites(): DataResult<List<MyGameItem>> {
        return localDataSource.getFavourites()
    }

    suspend fun getRemoteFavorites(
        openId: String
    ): DataResult<List<MyGameItem>> {
        return remoteDataSource.fetchFavorites(openId)
    }

    /**
     * Uses the batch endpoint with a one-element list, so the pkgName sent is just this package
     * name with no comma.
     */
    suspend fun requestGameInfoByPkg(
        pkgName: String
    ): DataResult<MiniGameResponseBaseBean> {
        return remoteDataSource.fetchGameInfoList(
            LoginState.getOpenId() ?: "",
            LoginState.getToken() ?: "",
            listOf(pkgName)
        )
    }


    /**
     * Passes the list through unchanged; joining it into one comma-separated parameter happens in
     * fetchGameInfoList.
     */
    suspend fun requestGameInfos(
        pkgNames: List<String>
    ): DataResult<MiniGameResponseBaseBean> {
        return remoteDataSource.fetchGameInfoList(
            LoginState.getOpenId() ?: "",
            LoginState.getToken() ?: "",
            pkgNames
        )
    }
}
