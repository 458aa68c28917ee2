package com.vivo.minigamecenter.core.data.source.local.db

import entity.PICEntity

interface PICDao {
    suspend fun insert(pic: PICEntity): Long

    suspend fun insertAll(pics: List<PICEntity>): List<Long>

    /** Rows of personalInfoId recorded at or after timestamp, newest first. */
    suspend fun getPICs(personalInfoId: String, timestamp: Long): List<PICEntity>

    /** Deletes the rows recorded before timestamp. */
    suspend fun deleteOldPICs(timestamp: Long): Int
}
