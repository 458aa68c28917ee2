/*
 * Checks that an activity starting reloads the message box with a message the push service
 * reported as shown. ids reads the first emission of the repository's message flow for one group
 * and maps it to ids. The notification is reported before the activity comes up, then the test
 * waits until the id appears and checks it is still there after the activity is destroyed.
 */
package com.vivo.minigamecenter

import android.app.Activity
import com.vivo.minigamecenter.core.data.respository.MessageRepository
import com.vivo.push.PushManager
import com.vivo.push.model.UPSNotificationMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.waitFor

/** The app coming to the foreground reloads the message box (AppLifecycleObserver.onStart). */
@RunWith(RobolectricTestRunner::class)
class AppLifecycleObserverTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * runBlocking waits for the first list the flow emits; the group is passed as an empty string.
     */
    private fun ids() = runBlocking {
        MessageRepository.getInstance(app).getMessagesByGroup("").first().map { it.msgId }
    }

    @Test
    fun anActivityStartedReloadsTheMessagesThePushServiceShowed() {
        // The notification carries id 503 and the current time as its arrival time.
        PushManager.getInstance(app).onNotificationShown(UPSNotificationMessage().apply {
            msgId = 503L; msgArriveTime = System.currentTimeMillis()
        })
        // setup takes the activity through create, start and resume, which brings the app to the
        // foreground.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // The reload is asynchronous, so waitFor polls until the id appears.
        waitFor { "503" in ids() }
        activity.pause().stop().destroy()
        // The message stays after the activity is destroyed, so stopping the app does not remove
        // it.
        assertTrue("503" in ids())
    }
}
