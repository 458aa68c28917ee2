/*
 * Handles a broadcast by resetting login-related state. The stored user info is overwritten with
 * an empty LoginBean on a worker thread. The remaining cleanup steps run in order on the thread
 * that calls onReceive.
 */
package com.vivo.minigamecenter.common.login

import account2.AccountManager2
import account2.HelperFactory
import account2.LoginState
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.zalvino.CommonPreferencesManager
import app.util5.WebCommonHelper
import app.util5.WorkerThread
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.common.task.TaskManager
import com.vivo.pointsdk.PointSdk
import org.greenrobot.eventbus.EventBus

class AccountLogoutReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        VLog.d("AccountLogoutReceiver", "AccountLogoutReceiver onReceive")
        // The write is posted and not awaited, so it may finish after the calls below have
        // returned.
        WorkerThread.post { clearLogin() }
        LoginState.clearLoginState()
        TaskManager.clearOpenedPkgNames()
        // A fresh object from HelperFactory is posted to EventBus subscribers.
        EventBus.getDefault().post(HelperFactory.create())
        WebCommonHelper.setOpenIdAndRToken(null, null)
        // This is skipped when getInstance() or its provider is null.
        AccountManager2.getInstance()?.provider?.loginOut()
        PointSdk.getInstance().onUserLogout()
    }

    companion object {
        private fun clearLogin() {
            // Saving a default LoginBean replaces the stored user info.
            CommonPreferencesManager.saveUserInfo(LoginBean())
        }
    }
}
