/*
 * Room queries over the messages table, nearly all scoped by a list of openIds and most also by
 * msgGroup and an arrival-time cutoff. Flow reads re-emit when the table changes. deleteMessages
 * combines age-based and count-based pruning in one transaction.
 */
package com.vivo.minigamecenter.core.data.source.local.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import app.message.MessageEntity

@Dao
interface MessageDao {
    /**
     * REPLACE removes any row that clashes on a unique key before inserting; the returned Long is
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: MessageEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(messages: List<MessageEntity>): List<Long>

    /**
     * Rows of one group owned by any of openIds, arrived at or after msgArriveTime, newest first,
     * at most limit rows (default 200).
     */
    @Query("SELECT * FROM messages WHERE openId IN (:openIds) AND msgGroup = :msgGroup AND msgArriveTime >= :msgArriveTime ORDER BY msgArriveTime DESC LIMIT :limit")
    fun getMessages(openIds: List<String>, msgGroup: String, msgArriveTime: Long, limit: Int = 200): Flow<List<MessageEntity>>

    /**
     * This call is not suspend, so it runs on the caller's thread. DISTINCT lists each unread
     * msgType once across all groups.
     */
    @Query("SELECT DISTINCT msgType FROM messages WHERE openId IN (:openIds) AND isRead = 0 AND msgArriveTime >= :msgArriveTime LIMIT :limit")
    fun getUnreadMessageTypes(openIds: List<String>, msgArriveTime: Long, limit: Int = 200): List<String>

    /**
     * Returns the number of rows changed, so 0 means no row has that msgId.
     */
    @Query("UPDATE messages SET isRead = 1 WHERE msgId = :msgId")
    suspend fun markAsRead(msgId: String): Int

    /**
     * Only unread rows are touched, so the count returned is how many rows became read.
     */
    @Query("UPDATE messages SET isRead = 1 WHERE openId IN (:openIds) AND isRead = 0")
    suspend fun markAllAsRead(openIds: List<String>): Int

    @Query("SELECT COUNT(*) FROM messages WHERE openId IN (:openIds) AND msgGroup = :msgGroup AND isRead = 0 AND msgArriveTime >= :msgArriveTime ORDER BY msgArriveTime DESC LIMIT :limit")
    fun getUnreadCount(openIds: List<String>, msgGroup: String, msgArriveTime: Long, limit: Int = 200): Flow<Int>

    @Query("SELECT COUNT(*) FROM messages WHERE openId IN (:openIds) AND msgGroup = :msgGroup AND msgArriveTime >= :msgArriveTime ORDER BY msgArriveTime DESC LIMIT :limit")
    suspend fun getMessageCount(openIds: List<String>, msgGroup: String, msgArriveTime: Long, limit: Int = 200): Int

    /** Removes the group's rows that arrived before msgArriveTime. */
    @Query("DELETE FROM messages WHERE openId IN (:openIds) AND msgGroup = :msgGroup AND msgArriveTime < :msgArriveTime")
    suspend fun deleteMessagesByGroup(openIds: List<String>, msgGroup: String, msgArriveTime: Long): Int

    /** Keeps the newest limit rows of the group since cutoffTime and deletes the rest of them. */
    @Query("DELETE FROM messages WHERE id IN (SELECT id FROM messages WHERE openId IN (:userKey) AND msgGroup = :msgGroup AND msgArriveTime >= :cutoffTime ORDER BY msgArriveTime DESC LIMIT -1 OFFSET :limit)")
    suspend fun trimOldMessages(userKey: List<String>, msgGroup: String, cutoffTime: Long, limit: Int = 200): Int

    // 返回过期删除条数与超量删除条数之和
    @Transaction
    suspend fun deleteMessages(openIds: List<String>, msgGroup: String, msgArriveTime: Long, limit: Int): Int {
        // Expired rows go first. Trimming then uses the same time as its cutoff and spares the
        // newest limit rows. With 5 expired rows, 230 newer ones and limit 200, the result is 5 +
        // 30 = 35.
        return deleteMessagesByGroup(openIds, msgGroup, msgArriveTime) +
            trimOldMessages(openIds, msgGroup, msgArriveTime, limit)
    }
}
