/*
 * Reads and writes one RealNameInfo record as JSON under a fixed MmkvStore key, switching to the
 * injected dispatcher for every call. getRealNameInfo returns a DataResult rather than throwing,
 * while updateRealNameInfo serializes and stores the record and only logs errors.
 */
package com.vivo.minigamecenter.page.realname.data

import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.bean.RealNameInfo
import com.vivo.minigamecenter.core.util.JsonUtil
import app.preferences.MmkvStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import result.DataResult

class RealNameLocalDataSource(
    private val ioDispatcher: CoroutineDispatcher
) {
    companion object {
        private const val TAG = "RealNameDataSource"
    }

    suspend fun getRealNameInfo(): DataResult<RealNameInfo> {
        return withContext(ioDispatcher) {
            try {
                val realNameInfoJson = MmkvStore.getString("KEY_MINI_GAME_REAL_NAME_INFO")
                // A null from fromJson2 becomes a Failure with a bare Exception, and the
                // return@withContext labels leave the block with that result, so a caller cannot
                // tell a null parse from a thrown error by message.
                JsonUtil.instance.fromJson2<RealNameInfo>(realNameInfoJson, RealNameInfo::class.java)?.let {
                    return@withContext DataResult.Success(it)
                } ?: return@withContext DataResult.Failure(Exception())
            } catch (e: java.lang.Exception) {
                VLog.e(TAG, e.toString())
                DataResult.Failure(e)
            }
        }
    }

    suspend fun updateRealNameInfo(realNameInfo: RealNameInfo) {
        withContext(ioDispatcher) {
            try {
                // When toJson yields null nothing is written, so the previously stored JSON stays
                // in place.
                JsonUtil.instance.toJson(realNameInfo)?.let {
                    MmkvStore.putString("KEY_MINI_GAME_REAL_NAME_INFO", it)
                }
            } catch (e: java.lang.Exception) {
                VLog.e(TAG, e.toString())
            }
        }
    }
}
