/*
 * Clears the app's local login state when a logout broadcast arrives. onReceive runs a fixed
 * sequence. It calls the empty onLogoutComplete hook, resets the stored login to an empty
 * LoginBean, and clears the session and the task list. It then posts a LogoutEvent on the default
 * EventBus, calls ReportHelper, and calls the account's logout last.
 */
package com.vivo.minigamecenter.common.utils.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.common.task.TaskManager

import lib.mini.game.common.login.account.LogoutEvent
import lib.mini.game.common.login.account.LoginHelper
import lib.mini.game.common.login.account.SessionManager
import lib.mini.game.common.login.LoginStore
import lib.mini.game.core.utils.Dispatcher
import lib.mini.game.core.utils.ReportHelper

import org.greenrobot.eventbus.EventBus

class AccountLogoutReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        VLog.d(TAG, "AccountLogoutReceiver onReceive")
        onLogoutComplete()
        // Only the store reset goes through Dispatcher as a Runnable; every other step runs
        // directly within onReceive.
        Dispatcher.dispatch(Runnable { LoginStore.update(LoginBean()) })
        SessionManager.clear()
        TaskManager.clearTasks()
        EventBus.getDefault().post(LogoutEvent.create())
        ReportHelper.report(null, null)
        LoginHelper.getInstance().account.logout()
    }

    fun onLogoutComplete() {
        // do nothing
    }

    companion object {
        private const val TAG = "AccountLogoutReceiver"
    }
}
