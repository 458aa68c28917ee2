package com.vivo.minigamecenter.core.data.source.local.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import app.message.MessageEntity

@Dao
interface MessageDao {
    @Insert
    suspend fun insertMessage(message: MessageEntity): Long

    @Insert
    suspend fun insertMessages(messages: List<MessageEntity>): List<Long>

    /**
     * Rows that are not soft-deleted and either belong to openId or have a type in groups, newest
     * first, at most limit rows (default 200).
     */
    @Query("SELECT * FROM mini_message_inbox WHERE is_deleted = 0 AND (openId = :openId OR msgType IN (:groups)) AND msgTime > :timestamp ORDER BY msgTime DESC LIMIT :limit")
    fun getMessages(groups: List<String>, openId: String, timestamp: Long, limit: Int = 200): Flow<List<MessageEntity>>
    @Query("SELECT msgType FROM mini_message_inbox WHERE is_deleted = 0 AND msgType IN (:groups) AND msgTime > :timestamp AND read = 0 ORDER BY msgTime DESC LIMIT :limit")
    fun getUnreadMessageTypes(groups: List<String>, timestamp: Long, limit: Int = 200): List<String>

    /**
     * Counts soft-deleted rows of the given types at or before timestamp; a null or empty openId
     * matches any user.
     */
    @Query("SELECT count(*) FROM mini_message_inbox WHERE is_deleted = 1 AND msgType IN (:groups) AND (openId = :openId OR openId IS NULL OR openId = '') AND msgTime <= :timestamp")
    suspend fun countOldMessages(groups: List<String>, openId: String, timestamp: Long): Int

    /**
     * Rows among the newest limit rows of the whole table are kept, whatever their type or user;
     * only older soft-deleted rows go.
     */
    @Query("DELETE FROM mini_message_inbox WHERE is_deleted = 1 AND msgType IN (:groups) AND (openId = :openId OR openId IS NULL OR openId = '') AND msgTime <= :timestamp AND msgId NOT IN (SELECT msgId FROM mini_message_inbox ORDER BY msgTime DESC LIMIT :limit)")
    suspend fun deleteMessages(groups: List<String>, openId: String, timestamp: Long, limit: Int): Int

    /**
     * Room re-runs this query and emits again whenever the table changes.
     */
    @Query("SELECT count(*) FROM mini_message_inbox WHERE is_deleted = 0 AND (openId = :openId OR msgType IN (:groups)) AND msgTime > :timestamp AND read = 0 LIMIT :limit")
    fun getUnreadCount(groups: List<String>, openId: String, timestamp: Long, limit: Int = 200): Flow<Int>

    @Query("SELECT COUNT(*) FROM mini_message_inbox WHERE is_deleted = 0 AND (openId = :openId OR msgType IN (:groups)) AND msgTime > :timestamp LIMIT :limit")
    suspend fun getMessageCount(groups: List<String>, openId: String, timestamp: Long, limit: Int = 200): Int

    /**
     * Removes the row outright, whatever its is_deleted flag.
     */
    @Query("DELETE FROM mini_message_inbox WHERE msgId = :msgId")
    suspend fun deleteMessageById(msgId: String): Int

    @Query("DELETE FROM mini_message_inbox WHERE msgType in (:groups) and is_deleted=1")
    suspend fun clearMessages(groups: List<String>): Int

    // 返回旧消息计数与删除条数之和
    @Transaction
    suspend fun trimOldMessages(groups: List<String>, openId: String, timestamp: Long, limit: Int = 200) :Int{
        // Counted first, in the same transaction, so rows removed by the next step are included.
        val remain = countOldMessages(groups, openId, timestamp)
        return remain + deleteMessages(groups, openId, timestamp, limit)
    }
}
