/*
 * Stores incoming push notification messages through the message repository on a background
 * coroutine, so the caller returns at once while the write runs on the IO dispatcher.
 */
package com.vivo.minigamecenter.push.worker

import android.content.Context
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.data.respository.MessageRepository
import com.vivo.push.model.UPSNotificationMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.vivo.ic.VLog

object MessagePushHandler {

    fun enqueue(context: Context, message: UPSNotificationMessage?) {
        // A null message is dropped without launching any work.
        if (message == null) return
        BaseApplication.getScope().launch(Dispatchers.IO) {
            try {
                MessageRepository.getInstance(context).insertPushMessage(message)
            } catch (e: Throwable) {
                // Any failure from the insert, errors included, is only logged and never reaches
                // the caller.
                VLog.d("MessagePushHandler", "enqueue error", e)
            }
        }
    }
}
