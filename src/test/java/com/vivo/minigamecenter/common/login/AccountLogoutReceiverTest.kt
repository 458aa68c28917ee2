/*
 * Saves a user in both the login state and the common preferences, then sends an explicit
 * broadcast to the logout receiver. It waits for the main looper and the worker thread, then
 * checks that both copies of the user are gone and that the subscriber saw one event of type
 * HelperFactory. The subscriber is unregistered and the login state cleared after each test.
 */
package com.vivo.minigamecenter.common.login

import account2.HelperFactory
import account2.LoginState
import android.content.Intent
import android.os.Looper
import app.util5.WorkerThread
import app.zalvino.CommonPreferencesManager
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The account app's logout broadcast, sent to the manifest's receiver, signs the app out. */
@RunWith(RobolectricTestRunner::class)
class AccountLogoutReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = LogoutEvents()

    class LogoutEvents {
        var count = 0
        // EventBus dispatches by the event's class, so only posted HelperFactory events are
        // counted.
        @Subscribe fun onLogoutEvent(event: HelperFactory) { count++ }
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(events)
        LoginState.clearLoginState()
    }

    @Test
    fun logoutBroadcastClearsTheSavedUserAndPostsTheLogoutEvent() {
        BaseApplication.instance = app
        val user = LoginBean().apply { openId = "user-1"; token = "token-1" }
        LoginState.setUserInfo(user)
        CommonPreferencesManager.saveUserInfo(user)
        // Confirms the user is readable before logout, so the null checked below comes from the
        // receiver.
        assertEquals("user-1", CommonPreferencesManager.getUserInfo().openId)
        // Registered only after setup, so only events caused by the broadcast are counted.
        EventBus.getDefault().register(events)

        app.sendBroadcast(Intent().setClassName(app, AccountLogoutReceiver::class.java.name))
        shadowOf(Looper.getMainLooper()).idle()
        // The marker runs on the worker thread after the tasks posted before it, so the preference
        // clearing should be done when await returns. The wait gives up after five seconds.
        val done = CountDownLatch(1)
        WorkerThread.post(Runnable { done.countDown() })
        done.await(5, TimeUnit.SECONDS)

        assertNull(LoginState.getUserInfo())
        assertNull(CommonPreferencesManager.getUserInfo().openId)
        assertEquals(1, events.count)
    }
}
