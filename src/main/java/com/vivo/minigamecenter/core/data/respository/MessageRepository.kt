package com.vivo.minigamecenter.core.data.respository

import account2.LoginState
import android.content.Context
import app.message.LocalMessage
import app.message.MessageEntity
import app.network.CipherManager
import app.push.data.PushDataSource
import com.vivo.minigamecenter.core.data.source.local.db.MessageDao
import com.vivo.minigamecenter.core.data.source.local.db.MessageDatabase
import com.vivo.push.model.UPSNotificationMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import push.fromPushMessage
import push.fromRankNotice
import com.vivo.ic.VLog

/**
 * 消息数据仓库
 *
 * 统一管理消息数据的增删、分组查询、未读统计与远端数据同步
 * 使用 userKey 隔离不同用户消息，通过 flatMapLatest 实现用户切换自动刷新
 */
class MessageRepository(
    private val messageDao: MessageDao,
    private val remoteSource: PushDataSource
) {
    companion object {
        @Volatile
        private var instance: MessageRepository? = null
        fun getInstance(context: Context): MessageRepository {
            return instance ?: synchronized(this) {
                val database = MessageDatabase.getDatabase(context)
                instance ?: MessageRepository(
                    messageDao = database.getMessageDao(),
                    remoteSource = PushDataSource()
                ).also { instance = it }
            }
        }
    }

    /** 空用户 ID 归一为 guest */
    private fun normalizeUserId(
        userId: String?
    ): String {
        // Both null and blank IDs map to the same "guest" literal.
        return if (userId.isNullOrBlank()) "guest" else userId
    }

    /** 获取当前用户的 userKey */
    private val userKey: String
        get() = CipherManager
            .encryptString(normalizeUserId(LoginState.getOpenId()))

    /** 获取当前用户需要查询的 userKey 集合。登录用户同时查询 guest 旧数据和用户自己的加密数据。*/
    private fun getUserKeys(): List<String> {
        return getUserKeysForUser(LoginState.getOpenId())
    }

    /** 获取指定用户需要查询的 userKey 集合，始终包含 guest 数据 */
    private fun getUserKeysForUser(
        openId: String?
    ): List<String> {
        val normalizeUserId = normalizeUserId(openId)
        // A guest queries only its own key. A logged-in user gets the guest key first and then
        // their own, so messages stored before login stay visible after it.
        if (normalizeUserId == "guest") {
            return listOf(
                CipherManager.encryptString("guest")
            )
        }
        return listOf(
            CipherManager.encryptString("guest"),
            CipherManager.encryptString(normalizeUserId)
        )
    }

    /** 消息保留截止时间（当前时间往前 180 天，毫秒） */
    fun getCutoffTime(): Long {
        // 15_552_000_000 ms is 180 days × 86_400_000 ms per day; the cutoff is recomputed from the
        // clock on every call.
        return System.currentTimeMillis() - 15_552_000_000L
    }

    /**
     * 按消息组查询
     * @param msgGroup 消息组（welfare / update / notification）
     */
    fun getMessagesByGroup(msgGroup: String): Flow<List<MessageEntity>> {
        return LoginState.getUserInfoFlow()
            .flatMapLatest {
                messageDao.getMessages(getUserKeys(), msgGroup, getCutoffTime())
            }
    }

    /** 总未读数（所有分组） */
    fun getUnreadCount(): Flow<Int> {
        return LoginState.getUserInfoFlow()
            .flatMapLatest {
                VLog.d("MessageRepository", "getUnreadCount")
                val cutoffTime = getCutoffTime()
                val userKeys = getUserKeys()
                // combine emits nothing until each of the three group flows has emitted once.
                // Groups outside these three never enter the total.
                combine(
                    listOf("welfare", "update", "notification").map { msgGroup ->
                        messageDao.getUnreadCount(userKeys, msgGroup, cutoffTime)
                    }
                ) { counts ->
                    val total = counts.sum()
                    VLog.d("MessageRepository", "getUnreadCount=$total")
                    total
                }
            }
    }

    /** 按分组未读数 */
    fun getUnreadCountByGroup(msgGroup: String): Flow<Int> {
        return LoginState.getUserInfoFlow()
            .flatMapLatest {
                messageDao.getUnreadCount(getUserKeys(), msgGroup, getCutoffTime())
            }
    }

    /**
     * 未读消息的 msgType 列表
     */
    fun getUnreadMessageTypes(): List<String> {
        val unReadMessageTypes = messageDao.getUnreadMessageTypes(getUserKeys(), getCutoffTime())
        VLog.d("MessageRepository", "unReadMessageTypes=$unReadMessageTypes")
        return unReadMessageTypes
    }

    /**
     * 单条远端推送落库
     */
    suspend fun insertPushMessage(message: UPSNotificationMessage) {
        // A push is stored under the current user's encrypted key, or under the guest key when no
        // one is logged in.
        val entity = fromPushMessage(message, userKey)
        insertMessage(entity)
    }

    /**
     * 本地消息数据落库
     */
    suspend fun insertMessageData(messageData: LocalMessage) {
        val entity = fromRankNotice(messageData)
        insertMessage(entity)
    }

    /**
     * 消息单条落库
     */
    suspend fun insertMessage(messageEntity: MessageEntity) {
        val rowId = messageDao.insertMessage(messageEntity)
        VLog.d("MessageRepository", "refreshRemoteData insertMessages rowId=$rowId")
        val msgGroup = messageEntity.msgGroup
        // Only the inserted message's group is trimmed. The trim covers the guest key and, when
        // logged in, the user's key.
        val deletedRows = messageDao.trimOldMessages(
            userKey = getUserKeys(),
            msgGroup = msgGroup,
            cutoffTime = getCutoffTime()
        )
        VLog.d(
            "MessageRepository",
            "trimOldMessages msgGroup=$msgGroup deletedRows=$deletedRows"
        )
    }

    /**
     * 获取消息数量
     */
    suspend fun getMessageCount(): Int {
        val cutoffTime = getCutoffTime()
        val welfareCount =
            messageDao.getMessageCount(getUserKeys(), "welfare", cutoffTime)
        val updateCount =
            messageDao.getMessageCount(getUserKeys(), "update", cutoffTime)
        val appNotificationCount =
            messageDao.getMessageCount(
                getUserKeys(),
                "notification",
                cutoffTime
            )
        // The total counts only these three groups, each limited to the same cutoff.
        val totalCount = welfareCount + updateCount + appNotificationCount
        VLog.d(
            "MessageRepository",
            "welfareCount=$welfareCount updateCount=$updateCount totalCount=$totalCount appNotificationCount=$appNotificationCount"
        )
        return totalCount
    }

    /**
     * 获取应用通知消息数量
     */
    suspend fun getAppNotificationCount(): Int {
        val appNotificationCount = messageDao.getMessageCount(
            getUserKeys(),
            "notification",
            getCutoffTime()
        )
        VLog.d("MessageRepository", "appNotificationCount=$appNotificationCount")
        return appNotificationCount
    }


    /**
     * 获取未读消息总数
     */
    suspend fun getUnreadMessageCount(): Int {
        return getUnreadCount().first()
    }

    /**
     * 标记消息已读
     * @param msgId 消息唯一标识
     */
    suspend fun markAsRead(msgId: String) {
        val markAsReadResult = messageDao.markAsRead(msgId)
        VLog.d("MessageRepository", "markAsRead msgId=$msgId result=$markAsReadResult")
    }

    /**
     * 远端消息数据同步
     */
    suspend fun refreshRemoteData(context: Context) {
        VLog.d("MessageRepository", "start refreshRemoteData")
        val remoteMessages = withContext(Dispatchers.IO) {
            // Any exception from the query or the mapping becomes null, which the early return
            // treats the same as an empty result.
            runCatching {
                // The key is read once before the query, so every mapped message gets the same
                // owner even if login changes while the query runs.
                val userKey = userKey
                remoteSource.queryRecentMessages(context)
                    .map { pushMessage ->
                        fromPushMessage(pushMessage, userKey)
                    }
            }.getOrNull()
        }
        // When there is no data or the fetch failed, nothing is inserted and no trim runs.
        if (remoteMessages.isNullOrEmpty()) {
            return
        }
        val rowIds = messageDao.insertMessages(remoteMessages)
        VLog.d("MessageRepository", "refreshRemoteData insertMessages count=${rowIds.size} rowIds=$rowIds")
        // A batch can span several groups, so all three are trimmed rather than only one.
        listOf(
            "welfare",
            "update",
            "notification"
        ).forEach { msgGroup ->
            val deletedRows = messageDao.trimOldMessages(
                userKey = getUserKeys(),
                msgGroup = msgGroup,
                cutoffTime = getCutoffTime()
            )
            VLog.d(
                "MessageRepository",
                "trimOldMessages msgGroup=$msgGroup deletedRows=$deletedRows"
            )
        }
    }
}
