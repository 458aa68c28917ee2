/*
 * Inserts one push message for a newly signed-in user, opens "/messagebox" through the router and
 * finds the message list in the fragment tagged "f0". The adapter's MessageItems must be just that
 * message, unread. A click on its container must turn it read. Sign-in state is process-wide, so
 * signOut clears it after the test.
 */
package com.vivo.minigamecenter.top.childpage.messagebox

import account2.LoginState
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.top.R
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.minigamecenter.core.data.respository.MessageRepository
import kotlinx.coroutines.runBlocking
import minigame.top.message.MessageAdapter
import model.MessageItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.waitFor

/** "/messagebox" shows the signed-in user's arrived push messages; a tap on one marks it read. */
@RunWith(RobolectricTestRunner::class)

class MessageBoxActivityTest {
    @After
    fun signOut() = LoginState.clearLoginState()

    @Test
    fun messageBoxShowsTheUsersMessagesAndMarksATappedOneRead() {
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        // The open id includes System.nanoTime(), so each run signs in a user distinct from any
        // earlier run's user.
        LoginState.setUserInfo(LoginBean().apply { openId = "msg-" + System.nanoTime(); token = "t" })
        val app = ApplicationProvider.getApplicationContext<Context>()
        val push = UPSNotificationMessage().apply {
            // msgId also comes from nanoTime, so the inserted message does not repeat an earlier
            // id.
            msgId = System.nanoTime(); title = "签到提醒"; content = "今日签到可领积分"; msgArriveTime = System.currentTimeMillis()
            params["pushGroup"] = "welfare"; params["pushType"] = "points_reminder"
        }
        // runBlocking waits for the insert to finish, so the page's first load can already see the
        // message.
        runBlocking { MessageRepository.getInstance(app).insertPushMessage(push) }

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/messagebox")
        val activity = Robolectric.buildActivity(MessageBoxActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // Looked up again on each call, since the fragment, its view and the list can appear only
        // after the activity is set up; until then the result is null.
        val list = { activity.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.rv_message) }
        // Only MessageItem entries count; any other entries in currentList are left out, and a
        // missing adapter gives an empty list.
        val messages = { (list()?.adapter as MessageAdapter?)?.currentList.orEmpty().filterIsInstance<MessageItem>() }
        waitFor { messages().isNotEmpty() }
        assertEquals(listOf("签到提醒" to false), messages().map { it.title to it.isRead })

        // The adapter position is taken from currentList itself, which can hold other entries
        // before the message.
        val position = (list()!!.adapter as MessageAdapter).currentList.indexOf(messages().first())
        // The holder at that position must already be bound, or the !! fails; the click goes to
        // its cl_container view.
        list()!!.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.cl_container).performClick()
        waitFor { messages().firstOrNull()?.isRead == true }
        assertEquals(listOf("签到提醒" to true), messages().map { it.title to it.isRead })
    }
}
