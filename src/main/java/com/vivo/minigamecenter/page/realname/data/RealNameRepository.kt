/*
 * Puts the local store and the remote service behind one object for real-name info. The caller
 * picks which source to read, while updates go only to the local store. Both reads turn any thrown
 * Exception into a Failure.
 */
package com.vivo.minigamecenter.page.realname.data

import com.vivo.minigamecenter.common.bean.RealNameInfo
import kotlinx.coroutines.CoroutineDispatcher
import result.DataResult

class RealNameRepository(
    ioDispatcher: CoroutineDispatcher,
) {

    private val remoteDataSource = RemoteRealNameDataSource()
    private val localDataSource = RealNameLocalDataSource(ioDispatcher)

    suspend fun getLocalRealNameInfo(): DataResult<RealNameInfo> {
        return try {
            localDataSource.getRealNameInfo()
        } catch (e: java.lang.Exception) {
            // The caught exception is dropped, and the Failure carries a new empty Exception, as
            // in the remote read below.
            DataResult.Failure(Exception())
        }
    }

    suspend fun getRemoteRealNameInfo(): DataResult<RealNameInfo> {
        return try {
            remoteDataSource.fetchRealNameInfo()
        } catch (e: java.lang.Exception) {
            DataResult.Failure(Exception())
        }
    }

    suspend fun updateRealNameInfo(realNameInfo: RealNameInfo) {
        localDataSource.updateRealNameInfo(realNameInfo)
    }
}
