/*
 * Broadcast receiver that clears the app's login state when its broadcast arrives. onReceive
 * writes an empty LoginBean over the stored login, resets the AccountManager singleton and clears
 * the SessionManager singleton. As its last step it passes a newly created LogoutEvent on. Because
 * of this order, the stores are already reset before the event is handed out.
 */
package com.vivo.minigamecenter.utils.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.mini.game.utils.LoginStore;
import app.mini.game.utils.account.AccountManager;
import app.mini.game.utils.account.LogoutEvent;
import app.mini.game.utils.session.SessionManager;

import com.vivo.minigamecenter.bean.LoginBean;

import e.a.a.e_2;

import f.a.a_2;

public class AccountLogoutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        a_2.a("AccountLogoutReceiver", "AccountLogoutReceiver onReceive");
        clearLoginState();
        // A fresh LoginBean replaces the saved one instead of removing it, so a later read of the
        // store still gets an object.
        LoginStore.saveLogin(new LoginBean());
        AccountManager.getInstance().reset();
        SessionManager.getInstance().clear();
        e_2.b().a(LogoutEvent.create());
    }

    public final void clearLoginState() {
    }
}
