/*
 * Seeds push messages for a newly signed-in user, opens the message box through the router, and
 * checks what the box's page under tag f0 shows. The first test inserts a message straight into
 * MessageRepository and taps its row. Before the tap, it waits for the view model's refreshes to
 * settle, so a late list read cannot undo the read mark. The second test delivers the message as a
 * push broadcast and checks that it is stored once and shown once. Each test first sets privacy
 * consent, tourist mode and login; signOut clears the login afterwards.
 */
package com.vivo.minigamecenter.top.childpage.messagebox

import account2.LoginState
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vivo.push.sdk.BasePushMessageReceiver
import kotlinx.coroutines.flow.first
import org.robolectric.shadows.ShadowLog
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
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
import com.vivo.minigamecenter.top.childpage.messagebox.viewmodel.MessageFragmentViewModel
import kotlinx.coroutines.job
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
    /**
     * Runs after each test, so the next test starts signed out.
     */
    @After
    fun signOut() = LoginState.clearLoginState()

    @Test
    fun messageBoxShowsTheUsersMessagesAndMarksATappedOneRead() {
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        // The openId carries nanoTime, so each run signs in as a different user.
        LoginState.setUserInfo(LoginBean().apply { openId = "msg-" + System.nanoTime(); token = "t" })
        val app = ApplicationProvider.getApplicationContext<Context>()
        val push = UPSNotificationMessage().apply {
            // msgId and the arrival time come from the clock. The title is what the assertions
            // later read back.
            msgId = System.nanoTime(); title = "签到提醒"; content = "今日签到可领积分"; msgArriveTime = System.currentTimeMillis()
            params["pushGroup"] = "welfare"; params["pushType"] = "points_reminder"
        }
        // runBlocking waits for the suspending insert, so the message is stored before the box
        // opens.
        runBlocking { MessageRepository.getInstance(app).insertPushMessage(push) }

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Under Robolectric, openPath only records the intent on the starting activity. The next
        // line builds MessageBoxActivity from that recorded intent, so it gets the router's
        // extras.
        VRouter.openPath(from, "/messagebox")
        val activity = Robolectric.buildActivity(MessageBoxActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // The lambdas look up the fragment, view and adapter again on every call, because these
        // may not exist yet when waitFor starts polling.
        val list = { activity.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.rv_message) }
        val messages = { (list()?.adapter as MessageAdapter?)?.currentList.orEmpty().filterIsInstance<MessageItem>() }
        // Opening the box starts a remote refresh, and learning of the unread message a second refresh whose
        // one-off read of the list replaces the shown list when it lands. The tap waits until both have ended:
        // a read from before the tap that lands after it shows the message unread again.
        val model = { ViewModelProvider(activity.supportFragmentManager.findFragmentByTag("f0")!!)[MessageFragmentViewModel::class.java] }
        waitFor {
            // The test treats one remaining child job in the view model's scope, together with
            // refreshRemoteData logged at least twice, as the point where both refreshes have run
            // and settled.
            messages().isNotEmpty() && model().viewModelScope.coroutineContext.job.children.count() == 1
                && ShadowLog.getLogsForTag("MessageFragmentViewModel").count { it.msg == "refreshRemoteData" } >= 2
        }
        // Before the tap, the single message shows unread.
        assertEquals(listOf("签到提醒" to false), messages().map { it.title to it.isRead })

        // The adapter's list can hold items that are not MessageItem. So the row's position is
        // looked up in the full currentList, not taken from the filtered list.
        val position = (list()!!.adapter as MessageAdapter).currentList.indexOf(messages().first())
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. The click
        // lands on that row's cl_container view.
        list()!!.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.cl_container).performClick()
        // The read mark shows up asynchronously, so the test polls until the first message reports
        // isRead true.
        waitFor { messages().firstOrNull()?.isRead == true }
        assertEquals(listOf("签到提醒" to true), messages().map { it.title to it.isRead })
    }

    /** A push that arrived (the push broadcast) and that the push service lists again when the box opens shows once. */
    @Test
    fun anArrivedPushShowsOnceInTheMessageBox() {
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        LoginState.setUserInfo(LoginBean().apply { openId = "msg-" + System.nanoTime(); token = "t" })
        val app = ApplicationProvider.getApplicationContext<Context>()
        val msgId = System.nanoTime()
        // The broadcast is limited to the app's own package. msgId goes out as a Long, and the
        // stored row is matched against its string form.
        app.sendBroadcast(Intent(BasePushMessageReceiver.ACTION).setPackage(app.packageName)
            .putExtra("type", "notification").putExtra("msgId", msgId).putExtra("title", "礼包提醒")
            .putExtra("params", Bundle().apply { putString("pushGroup", "welfare"); putString("pushType", "gift_pack_reminder") }))
        // Takes the first emission of the welfare group's flow and keeps only rows with this
        // test's id.
        val stored = { runBlocking { MessageRepository.getInstance(app).getMessagesByGroup("welfare").first() }.filter { it.msgId == "$msgId" } }
        waitFor { stored().isNotEmpty() }

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/messagebox")
        val activity = Robolectric.buildActivity(MessageBoxActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val list = { activity.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.rv_message) }
        val messages = { (list()?.adapter as MessageAdapter?)?.currentList.orEmpty().filterIsInstance<MessageItem>().filter { it.msgId == "$msgId" } }
        // The box's refresh stores the push service's recent list; it has run when its last trim is logged.
        waitFor { ShadowLog.getLogsForTag("MessageRepository").any { it.msg.startsWith("trimOldMessages msgGroup=notification") } && messages().isNotEmpty() }
        // Exactly one stored row means the push service listing the same msgId again did not add a
        // second row.
        assertEquals(1, stored().size)
        assertEquals(listOf("礼包提醒"), messages().map { it.title })
    }
}
