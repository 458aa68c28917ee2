/*
 * Two paths are checked for putting a push into the message box. In the first, a notification
 * broadcast goes to the app's push receiver. In the second, a shown notification is reported to
 * the push manager and the repository is refreshed. Each test then looks for the push's msgId
 * among the repository's messages. ids collects the msgIds from the first value of the group's
 * flow, blocking the test thread while it waits.
 */
package com.vivo.minigamecenter.push

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.data.respository.MessageRepository
import com.vivo.push.PushManager
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.BasePushMessageReceiver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Pushes reach the message box: on arrival through the push receiver, and later from the push service's list.
 * They carry no group, so the counted groups (welfare, update, notification) that other tests read stay as they were.
 */
@RunWith(RobolectricTestRunner::class)
class PushMessageBoxTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test points the shared application instance at Robolectric's application before it
        // sends or refreshes anything.
        BaseApplication.instance = app
    }

    /**
     * Only the first value the flow emits is taken, a snapshot at call time, so a caller that
     * waits for a later write has to call it again.
     */
    private fun ids(group: String) = runBlocking {
        MessageRepository.getInstance(app).getMessagesByGroup(group).first().map { it.msgId }
    }

    @Test
    fun anArrivedPushIsStoredInTheMessageBox() {
        app.sendBroadcast(Intent(BasePushMessageReceiver.ACTION).setPackage(app.packageName)
            .putExtra("type", "notification").putExtra("msgId", 501L).putExtra("title", "gift")
            .putExtra("params", Bundle().apply { putString("pushType", "gift_pack_reminder") }))
        // Running the main looper's queued work delivers the broadcast to the receiver before
        // polling starts.
        shadowOf(Looper.getMainLooper()).idle()
        // The stored message may show up after the looper is idle, so the box is polled every 50
        // ms for up to 5000 ms. The assertion below then fails if the id never appeared.
        val deadline = System.currentTimeMillis() + 5000
        while ("501" !in ids("") && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue("501" in ids(""))
    }

    @Test
    fun aRefreshTakesInThePushesTheServiceShowed() = runBlocking {
        PushManager.getInstance(app).onNotificationShown(UPSNotificationMessage().apply {
            msgId = 502L; msgArriveTime = System.currentTimeMillis()
        })
        // This is called inside runBlocking, and the box is read right after it returns, with no
        // polling.
        MessageRepository.getInstance(app).refreshRemoteData(app)
        assertTrue("502" in ids(""))
    }
}
