/*
 * Wraps a PIC DAO in a process-wide singleton and logs each call. Inserts let DAO exceptions reach
 * the caller, while reads and deletes catch any Throwable, log it, and fall back to an empty list
 * or do nothing.
 */
package com.vivo.minigamecenter.core.data.respository

import android.content.Context
import com.vivo.minigamecenter.core.data.source.local.db.PICDao
import com.vivo.minigamecenter.core.data.source.local.db.PICDatabase
import entity.PICEntity
import com.vivo.ic.VLog

/**
 * PIC 数据存储仓库
 */
class PICRepository private constructor(private val dao: PICDao) {
    companion object {
        @Volatile
        private var instance: PICRepository? = null

        fun getInstance(context: Context): PICRepository {
            // Double-checked locking: the volatile field lets the unlocked first read see a
            // finished instance, and the second check inside synchronized stops two threads from
            // each building one.
            return instance ?: synchronized(this) {
                // The database is opened only on the first call, so later calls ignore the context
                // they pass.
                instance ?: PICRepository(PICDatabase.getDatabase(context).getPicDao()).also { instance = it }
            }
        }
    }

    /**
     * 单个插入 PIC
     */
    suspend fun insertPIC(pic: PICEntity) {
        // Unlike the read and delete methods, a failure here is not caught and propagates to the
        // caller.
        val rowId = dao.insert(pic)
        VLog.d("PICRepository", "insertPIC rowId=$rowId")
    }

    /**
     * 批量插入 PIC 列表
     */
    suspend fun insertPICs(pics: List<PICEntity>) {
        val rowIds = dao.insertAll(pics)
        VLog.d("PICRepository", "insertPICs count=${rowIds.size} rowIds=$rowIds")
    }

    /**
     * 按 personalInfoId 和时间戳读取 PIC 列表，出错时返回空列表
     */
    suspend fun getPICs(personalInfoId: String, timestamp: Long): List<PICEntity> {
        VLog.d("PICRepository", "getPICs personalInfoId=$personalInfoId timestamp=$timestamp")
        val result = try {
            dao.getPICs(personalInfoId, timestamp)
        } catch (e: Throwable) {
            VLog.e("PICRepository", "getPICs error", e)
            emptyList()
        }
        VLog.d("PICRepository", "getPICs result=${result.size}")
        return result
    }

    /**
     * 按时间戳删除旧的 PIC
     */
    suspend fun deleteOldPICs(timestamp: Long) {
        VLog.d("PICRepository", "deleteOldPICs timestamp=$timestamp")
        try {
            val count = dao.deleteOldPICs(timestamp)
            VLog.d("PICRepository", "deleteOldPICs result=$count")
        } catch (e: Throwable) {
            VLog.e("PICRepository", "deleteOldPICs error", e)
        }
    }
}
