/*
 * Stores a push notification message in the message repository as background work. createInputData
 * serializes the message to JSON under one key, and doWork reads it back, deserializes it and
 * inserts it.
 */
package com.vivo.minigamecenter.push.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.vivo.minigamecenter.core.util.JsonUtil
import com.vivo.minigamecenter.core.data.respository.MessageRepository
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.ic.VLog

/**
 * 从 inputData 读取推送消息并写入消息库
 */
internal class InsertMessageWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    companion object {
        private const val TAG = "InsertMessageWorker"
        private const val KEY_MSG = "KEY_MSG"

        /**
         * Returns null when serialization fails or yields null, so callers must check the result
         * before enqueuing.
         */
        fun createInputData(message: UPSNotificationMessage): Data? {
            return try {
                JsonUtil.toJson(message)?.let {
                    workDataOf(KEY_MSG to it)
                }
            } catch (t: Throwable) {
                VLog.d(TAG, "createData error", t)
                null
            }
        }
    }

    override suspend fun doWork(): Result {
        return try {
            VLog.d(TAG, "InsertMessageWorker success")
            // Missing or unparseable input ends in failure without a retry, since a rerun cannot
            // fix the data. Any thrown error instead asks WorkManager to retry.
            val data = inputData.getString(KEY_MSG) ?: return Result.failure()
            val msg = JsonUtil.fromJson(data, UPSNotificationMessage::class.java)
                ?: return Result.failure()
            val repository = MessageRepository.getInstance(applicationContext)
            repository.insertPushMessage(msg)
            Result.success()
        } catch (t: Throwable) {
            VLog.d(TAG, "InsertMessageWorker error", t)
            Result.retry()
        }
    }

}
